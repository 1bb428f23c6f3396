/*
 * Sends a cancel request for one order id through OrderCancelManager and reports the outcome to an
 * OrderCancelView. The request runs on the io scheduler and its result is delivered on the Android
 * main thread. The view's loading indicator is shown when the request is subscribed and hidden on
 * every result or error. Each request's subscription is kept in a composite that onDestroy
 * unsubscribes and then drops.
 */
package com.zenrotor.user.order.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderCancelPresenter extends BasePresenter {
    /**
     * Collects every in-flight cancel request so that onDestroy can stop them all at once.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private OrderCancelView mView;
    private OrderCancelManager mData;
    private Context mContext;

    public OrderCancelPresenter(Context context, OrderCancelView view) {
        this.mView = view;
        this.mData = new OrderCancelManager();
        this.mContext = context;
    }
    /**
     * Each call starts its own request and adds its own subscription, so repeated calls run side
     * by side rather than replacing one another.
     */
    public void setOrderCancelData(String id) {
        mSubs.add(mData.setOrderCancel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<OrderCancelResult>() {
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
                    public void onNext(OrderCancelResult orderCancelResult) {
                        mView.hideLoading();
                        if (orderCancelResult == null) {
                            mView.showErrTip("获取信息失败");
                            return;
                        }
                        // Only code 200 counts as success. For example, a result with code 500
                        // shows its own msg and onrderCancel is not called.
                        if (orderCancelResult.getCode() == 200) {
                            mView.onrderCancel(orderCancelResult);
                        } else {
                            mView.showErrTip(orderCancelResult.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The null check makes a second call harmless, since the field is cleared after the first
        // unsubscribe.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
