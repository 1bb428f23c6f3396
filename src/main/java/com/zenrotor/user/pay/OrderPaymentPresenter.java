/*
 * Runs the manager's two payment requests off the main thread and reports each outcome to an
 * OrderPaymentView on the main thread. Every request is subscribed on the IO scheduler, observed
 * on the main thread and added to one CompositeSubscription, so onDestroy can cancel whatever is
 * still pending. Both request methods follow the same pattern: showLoading when subscribed,
 * hideLoading on every outcome, an error tip for a failure or a null result, and otherwise the
 * matching view callback.
 */
package com.zenrotor.user.pay;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderPaymentPresenter extends BasePresenter {

    /**
     * Not final because onDestroy sets it to null after unsubscribing.
     */
    private CompositeSubscription mSubs;
    private final OrderPaymentView mView;
    private final OrderPaymentManager mData;
    private final Context mContext;

    public OrderPaymentPresenter(Context context, OrderPaymentView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new OrderPaymentManager();
        mContext = context;
    }

    /**
     * 订单支付
     */
    public void setOrderPayData(String orderid,int payMethod) {
        // The subscription is added to mSubs at once, so a request still in flight is cancelled
        // when onDestroy runs.
        mSubs.add(mData
                .setOrderPay(orderid,payMethod)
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
                        // On success hideLoading runs twice, once in onNext and again here, so the
                        // view must accept repeated calls.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the loading state is
                        // cleared here as well.
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(OrderPayResult orderPayResult) {
                        mView.hideLoading();
                        // A null result is reported as a failure instead of reaching onOrderPay,
                        // which reads the result without a null check.
                        if (orderPayResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }

                        mView.onOrderPay(orderPayResult);
                    }
                })
        );
    }
    /**
     * 支付结果查询
     */
    public void getPaymentResultQuerData(String paymentId) {
        // Same pipeline as setOrderPayData, but it ends in onPaymentResultQuery.
        mSubs.add(mData
                .getPaymentResultQuery(paymentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<PaymentResultQueryResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(PaymentResultQueryResult paymentResultQueryResult) {
                        mView.hideLoading();
                        // A null result shows the generic failure tip and skips
                        // onPaymentResultQuery.
                        if (paymentResultQueryResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }

                        mView.onPaymentResultQuery(paymentResultQueryResult);
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The guard makes a second call a no-op.
        if (mSubs!=null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            // From here mSubs is null, so neither request method may be called again on this
            // presenter.
            mSubs=null;
        }
    }
}
