/*
 * Runs the two payment calls for a screen and passes the results to OrderPaymentView. Each public
 * method fetches through OrderPaymentManager on the io scheduler and delivers on the Android main
 * thread. It then forwards either the parsed result or an error text to the view. Every
 * subscription goes into one CompositeSubscription, so onDestroy cancels all pending requests at
 * once. That call also nulls the field, so neither request method can be used after it.
 */
package com.zenrotor.user.pay.orderpaymeno;

import android.content.Context;
import android.util.Log;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderPaymentPresenter extends BasePresenter {
    private OrderPaymentView mView;
    private OrderPaymentManager mData;
    private Context mContext;

    /**
     * Collects each request's subscription so onDestroy can cancel them all together; it is set to
     * null there.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public OrderPaymentPresenter(Context context, OrderPaymentView view) {
        this.mView = view;

        this.mData = new OrderPaymentManager();
        this.mContext=context;

    }

    public void setOrderPayData(String orderId,int payMethod) {
        // A null result is shown as a failure text instead of reaching onOrderPay, and onCompleted
        // does nothing, so the view gets no separate completion signal.
        mSubs.add(mData.setOrderPay(orderId,payMethod). // 请求数据
                subscribeOn(Schedulers.io()).        // 在io线程进行网络请求
                observeOn(AndroidSchedulers.mainThread()). // 在主线程处理数据
                doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<OrderPayResult>() {
            @Override
            public void onError(Throwable e) {
                // String.valueOf keeps Log.e from receiving a null message, but showErrTip still
                // gets the raw message, which may be null.
                Log.e("OrderPaymentPresenter",String.valueOf(e.getMessage()));
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(OrderPayResult orderPayResult) {
                if (orderPayResult == null) {
                    mView.showErrTip("获取数据失败");
                    return;
                }
                mView.onOrderPay(orderPayResult);
            }

            @Override
            public void onCompleted() {

            }
        }));
    }


    public void getPaymentResultQuerData(String paymentId) {
        // Follows the same thread and null handling as setOrderPayData, except that errors are
        // shown without being logged.
        mSubs.add(mData.getPaymentResultQuery(paymentId). // 请求数据
                subscribeOn(Schedulers.io()).        // 在io线程进行网络请求
                observeOn(AndroidSchedulers.mainThread()). // 在主线程处理数据
                doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<PaymentResultQueryResult>() {
            @Override
            public void onError(Throwable e) {

                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(PaymentResultQueryResult paymentResultQueryResult) {
                if (paymentResultQueryResult == null) {
                    mView.showErrTip("获取数据失败");
                    return;
                }
                mView.onPaymentResultQuery(paymentResultQueryResult);
            }

            @Override
            public void onCompleted() {

            }
        }));
    }






    // 解绑presenter,避免内存泄漏
    @Override
    public void onDestroy() {
        // After the first call the field is null, so later onDestroy calls skip this block.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
