/*
 * Runs the manager's three order-screen requests on an IO thread and delivers their results to the
 * view on the main thread. Every subscription goes into one CompositeSubscription, so onDestroy
 * can cancel all pending calls at once. Each request handles its result the same way. A null
 * result, or a code other than 200, becomes an error tip. A result with code 200 goes to the
 * matching view callback. Stream errors show the exception message.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderConfirmationPresenter extends BasePresenter {

    /**
     * Holds every active request subscription. onDestroy sets it to null, so the request methods
     * must not be called after that point.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private OrderConfirmationView mView;
    private OrderConfirmationManager mData;
    private Context mContext;

    public OrderConfirmationPresenter(Context context, OrderConfirmationView mView) {
        this.mView = mView;
        this.mData = new OrderConfirmationManager();
        this.mContext = context;
    }

    /**
     * The arguments pass straight to the manager, which leaves empty id arrays out of the request
     * body.
     */
    public void setPlaceOrderData(Long addressId, Long[] cartIds, String remark, String routerId,Long[] couponIds) {
        mSubs.add(
                mData.setPlaceOrder(addressId, cartIds, remark, routerId,couponIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribe(new Subscriber<PlaceOrderResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // e.getMessage() can be null, in which case the view receives null
                                // as its tip text.
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(PlaceOrderResult data) {
                                // A null result is reported with a fixed failure message and never
                                // reaches the view's success callback.
                                if (data == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                // Only code 200 counts as success. Any other code shows the
                                // server's msg text instead.
                                if (data.getCode() == 200) {
                                    mView.onPlaceOrder(data);
                                } else {
                                    mView.showErrTip(data.getMsg());
                                }
                            }
                        })
        );
    }
    /**
     * cartId becomes the manager's goodsIds parameter, which is sent under the cartIds key.
     */
    public void setOrderConfirmationData(Long addressId, Long[] cartId,Long[] couponIds) {
        mSubs.add(
                mData.setOrderConfirmation(addressId, cartId,couponIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribe(new Subscriber<OrderConfirmationResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(OrderConfirmationResult data) {
                                if (data == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (data.getCode() == 200) {
                                    mView.onOrderConfirmation(data);
                                } else {
                                    mView.showErrTip(data.getMsg());
                                }
                            }
                        })
        );
    }
    /**
     * Passes the whole one-entry page result to the view, not a single address.
     */
    public void getDefaultShippingAddressData() {
        mSubs.add(
                mData.getDefaultShippingAddress()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribe(new Subscriber<DefaultShippingAddressResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(DefaultShippingAddressResult data) {
                                if (data == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (data.getCode() == 200) {
                                    mView.onDefaultShippingAddress(data);
                                } else {
                                    mView.showErrTip(data.getMsg());
                                }
                            }
                        })
        );
    }
    /**
     * Unsubscribing stops results of requests still in flight from reaching the view. The null and
     * isUnsubscribed checks make a second onDestroy call do nothing.
     */
    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
