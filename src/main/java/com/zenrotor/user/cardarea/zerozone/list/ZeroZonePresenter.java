/*
 * Loads the top-level category menu through ZeroZoneManager and passes the outcome to a
 * ZeroZoneView. The request runs on the IO scheduler and its callbacks run on the Android main
 * thread, so the view is only touched from the UI thread. Every request's subscription is kept in
 * one CompositeSubscription, and onDestroy cancels it so pending callbacks stop when the screen
 * goes away.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.content.Context;

import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ZeroZonePresenter extends BasePresenter {
    private ZeroZoneView mView;
    private ZeroZoneManager mData;
    /**
     * Holds every active request so that onDestroy can cancel them all with one call.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext;

    public ZeroZonePresenter(Context context, ZeroZoneView view) {
        this.mView = view;
        this.mData = new ZeroZoneManager();
        this.mContext = context;
    }

    public void getHorizontalListData() {
        mSubs.add(mData
                .getHorizontalList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(
                        new Subscriber<ZeroZoneMenuListResult>() {

                            @Override
                            public void onCompleted() {
                                // The loading indicator is hidden here, after onNext has delivered
                                // the result or error tip.
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(ZeroZoneMenuListResult zeroZoneMenuListResult) {
                                // A null result is treated as a failure, so the view shows the
                                // fixed error tip instead of receiving a menu.
                                if (zeroZoneMenuListResult == null) {
                                    mView.showErrTip("获取信息失败");
                                    return;
                                }
                                // Only code 200 counts as success. Any other code, such as 500,
                                // shows the server's own message through showErrTip.
                                if (zeroZoneMenuListResult.getCode() == 200) {
                                    mView.onHallSort(zeroZoneMenuListResult);
                                } else {
                                    mView.showErrTip(zeroZoneMenuListResult.getMsg());
                                }

                            }
                        }
                ));
    }

    @Override
    public void onDestroy() {
        // mSubs is set to null after unsubscribing, so the null check makes a second onDestroy
        // call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
