/*
 * Requests payment parameters for an order through OrderPayManager and reports the outcome to an
 * OrderPayView. The call runs on the IO scheduler and delivers on the Android main thread. Loading
 * is shown on subscribe and hidden on every result, error or completion. Only a non-null result
 * with code 200 reaches onOrderPay; anything else shows an error tip. Each request's subscription
 * is added to mSubs, which onDestroy cancels.
 */
package com.zenrotor.user.pay.alipay;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderPayPresenter extends BasePresenter {
    private Context mContext;
    private OrderPayView mView;
    private OrderPayManager mData;
    /**
     * Collects the in-flight request subscriptions so onDestroy can cancel all of them at once.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();


    public OrderPayPresenter(Context context, OrderPayView view) {
        mView = view;
        mData = new OrderPayManager();
        mContext = context;
    }

    /**
     * Must not be called after onDestroy, because mSubs is then null and add throws
     * NullPointerException.
     */
    public void setOrderPayData(Long orderId, int payMethod) {
        mSubs.add(mData.setOrderPay(orderId,payMethod)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<OrderPayResult>() {
                    @Override
                    public void onCompleted() {
                        // hideLoading runs here as well as in onNext, so one successful request
                        // hides the loading twice and the view must tolerate repeats.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(OrderPayResult result) {
                        mView.hideLoading();
                        if (result == null) {
                            mView.showErrTip("获取信息失败");
                            return;
                        }
                        // Only code 200 counts as success; any other code shows the server's msg
                        // text.
                        if (result.getCode() == 200) {
                            mView.onOrderPay(result);
                        } else {
                            mView.showErrTip(result.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Setting mSubs to null afterwards makes later onDestroy calls do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
