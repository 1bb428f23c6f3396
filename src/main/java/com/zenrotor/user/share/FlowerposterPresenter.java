/*
 * Loads the two data sets the share poster needs and passes each result to a ShareView. Each
 * public method asks ShareManager for an Observable, runs it on the io scheduler and delivers it
 * on the Android main thread. It adds the subscription to one shared CompositeSubscription, so
 * onDestroy can cancel every pending request at once. A response reaches the view's success
 * callback only when it is non-null and its code is 200; otherwise the view gets an error tip.
 */
package com.zenrotor.user.share;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.ProductPageResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FlowerposterPresenter extends BasePresenter {

    private final Context mContext;
    private final ShareView mView;
    private final ShareManager mData;
    /**
     * Holds each request subscription started here; onDestroy unsubscribes it and then sets it to
     * null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public FlowerposterPresenter(Context context, ShareView view) {
        mView = view;
        mData = new ShareManager();
        mContext = context;
    }


    /**
     * 商品列表
     */
    public void etAwardPageListData() {
        mSubs.add(mData.getProductPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<ProductPageResult>() {
            @Override
            public void onCompleted() {
                mView.hideLoading();
            }

            // onError and onCompleted both hide the loading state, so it is cleared however the
            // stream ends.
            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(ProductPageResult actionResultResult) {
                mView.hideLoading();
                // A null result shows the generic load-failure string resource instead of the
                // server message.
                if (actionResultResult == null) {
                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                    return;
                } else {
                    // For example, a result with code 200 goes to onProductPage, while code 500
                    // shows that result's own getMsg text.
                    if (actionResultResult.getCode() == 200) {
                        mView.onProductPage(actionResultResult);
                    } else {
                        mView.showErrTip(actionResultResult.getMsg());
                    }
                }
            }
        }));
    }


    public void getMemberInviteCodeData() {
        mSubs.add(mData.getMemberInviteCode().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<MemberInviteCodeResult>() {
            @Override
            public void onCompleted() {
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(MemberInviteCodeResult memberInviteCodeResult) {
                mView.hideLoading();
                // MemberInviteCodeParser returns null for an empty body, so an empty response
                // lands here.
                if (memberInviteCodeResult == null) {
                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                    return;
                } else {
                    if (memberInviteCodeResult.getCode() == 200) {
                        mView.onMemberInviteCode(memberInviteCodeResult);
                    } else {
                        mView.showErrTip(memberInviteCodeResult.getMsg());
                    }
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // After the first call mSubs is null, so this check makes later calls do nothing.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
