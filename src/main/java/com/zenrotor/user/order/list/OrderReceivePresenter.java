/*
 * Sends a confirm-receipt request for one order id through OrderReceiveManager and passes the
 * outcome to an OrderReceiveView. The work runs on the io scheduler and the result is observed on
 * the Android main thread. The view shows loading when the request is subscribed and hides it on
 * any value, completion or error. Subscriptions are gathered in a composite that onDestroy
 * unsubscribes and clears.
 */
package com.zenrotor.user.order.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderReceivePresenter extends BasePresenter {
    /**
     * Holds every pending receive request so that one unsubscribe in onDestroy cancels them
     * together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private OrderReceiveView mView;
    private OrderReceiveManager mData;
    private Context mContext;

    public OrderReceivePresenter(Context context, OrderReceiveView view) {
        this.mView = view;
        this.mData = new OrderReceiveManager();
        this.mContext = context;
    }
    /**
     * Every invocation issues a new request, so two quick taps produce two independent calls.
     */
    public void setOrderReceiveData(String id) {
        mSubs.add(mData.setOrderReceive(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<OrderReceiveResult>() {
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
                    public void onNext(OrderReceiveResult orderReceiveResult) {
                        mView.hideLoading();
                        if (orderReceiveResult == null) {
                            mView.showErrTip("获取信息失败");
                            return;
                        }
                        // Code 200 passes the result to onOrderReceive. Any other code, such as
                        // 400, shows the server's msg instead.
                        if (orderReceiveResult.getCode() == 200) {
                            mView.onOrderReceive(orderReceiveResult);
                        } else {
                            mView.showErrTip(orderReceiveResult.getMsg());
                        }
                    }
                }));
    }
    @Override
    public void onDestroy() {
        // Clearing the field after unsubscribing means a repeated onDestroy skips this block.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
