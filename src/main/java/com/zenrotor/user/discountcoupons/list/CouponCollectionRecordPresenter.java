/*
 * Loads coupon records through CouponCollectionRecordManager and hands the outcome to a
 * CouponCollectionRecordView. The request runs on the io scheduler and the results arrive on the
 * Android main thread, so the view can update widgets directly. Each subscription is kept in a
 * CompositeSubscription, and onDestroy cancels them all together.
 */
package com.zenrotor.user.discountcoupons.list;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CouponCollectionRecordPresenter extends BasePresenter {

    private final CouponCollectionRecordView mView;
    private final CouponCollectionRecordManager mData;
    /**
     * Collects every request subscription so onDestroy can cancel pending requests. After
     * onDestroy it is null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final Context mContext;

    public CouponCollectionRecordPresenter(Context mContext, CouponCollectionRecordView mView) {
        this.mView = mView;
        this.mData = new CouponCollectionRecordManager();
        this.mContext = mContext;
    }

    // 获取优惠券领取记录
    public void getCouponCollectionRecord(int type) {
        mSubs.add(
                mData.getCouponCollectionRecord(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<CouponCollectionRecordResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure from the request or the parser is turned into a
                                // readable message by Constants and shown as a tip.
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(CouponCollectionRecordResult couponCollectionRecordResult) {
                                // A null result is what the parser returns for an empty body.
                                if (couponCollectionRecordResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }

                                // Only a result with code 200 reaches the view, and any other code
                                // produces no callback.
                                if (couponCollectionRecordResult.getCode() == 200) {
                                    mView.onCouponCollectionRecord(couponCollectionRecordResult);

                                }

                            }
                        })
        );
    }


    @Override
    public void onDestroy() {
        // Unsubscribing cancels every request still pending, so no callback reaches a view that
        // has been destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
