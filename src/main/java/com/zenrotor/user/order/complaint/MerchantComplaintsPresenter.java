/*
 * Sends a merchant complaint through MerchantComplaintsManager on an IO thread and reports the
 * outcome to a MerchantComplaintsView on the Android main thread. The request's subscription is
 * kept in a CompositeSubscription so that onDestroy can cancel it if it is still running.
 * onDestroy also sets that field to null, so getComplaint must not be called after it. A null
 * result shows a generic error string, a code other than 200 shows the server's message, and only
 * a code of 200 reaches onComplaintType.
 */
package com.zenrotor.user.order.complaint;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MerchantComplaintsPresenter extends BasePresenter {
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final MerchantComplaintsView mView;
    private final MerchantComplaintsManager mData;
    private final Context mContext;

    public MerchantComplaintsPresenter(Context context, MerchantComplaintsView view) {
        this.mView = view;
        this.mData = new MerchantComplaintsManager();
        this.mContext = context;
    }

    // 获取投诉
    public void getComplaint(String content, String orderId, String orderItemId, String phone, Long shopId, String type,String voucher) {
        // The parameters go to the manager unchanged and in the same order. This presenter does
        // not check any of them.
        mSubs.add(
                mData.getComplaint( content,  orderId,  orderItemId,phone,  shopId,  type, voucher)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // doOnSubscribe comes after subscribeOn in the chain, so this runs
                                // on the thread that calls getComplaint. It runs before the
                                // request is sent.
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<ComplaintResult>() {
                            @Override
                            public void onCompleted() {
                                // On success, onNext has already hidden the indicator, so
                                // hideLoading runs twice. The view must accept repeated calls.
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(ComplaintResult complaintTypeResult) {
                                mView.hideLoading();
                                // A null result is not passed on. It is reported with the shared
                                // load-failure string resource.
                                if (complaintTypeResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                // Only code 200 counts as success. For example, code 400 shows the
                                // result's msg and onComplaintType is not called.
                                if (complaintTypeResult.getCode() != 200) {
                                    mView.showErrTip(complaintTypeResult.getMsg());
                                    return;
                                }
                                mView.onComplaintType(complaintTypeResult);
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        // The isUnsubscribed check keeps a second onDestroy from unsubscribing again. Setting the
        // field to null means any later getComplaint would fail on the null composite.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
