/*
 * Drives the order details screen. Each public method starts one OrderDetailsManager request on an
 * IO thread and delivers the outcome to an OrderDetailsView on the Android main thread. Every
 * subscription goes into one CompositeSubscription, so onDestroy can cancel any that are still
 * running. onDestroy then nulls that field, after which none of these methods may be called.
 * Details, refund and delete show a loading indicator; logistics, payment status, coupons and cart
 * add run without one. Six of the seven handlers pass on only code 200 results; cart add passes on
 * any non-null result.
 */
package com.zenrotor.user.order.details;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordResult;
import com.zenrotor.user.order.list.OrderDeleteResult;
import com.zenrotor.user.order.list.RefundrNewResult;
import com.zenrotor.user.order.logistics.LogisticsResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderDetailsPresenter extends BasePresenter {
    /**
     * Collects every request started here, so that one unsubscribe call cancels them all.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final OrderDetailsView mView;
    private final OrderDetailsManager mData;
    private final Context mContext;

    public OrderDetailsPresenter(Context context, OrderDetailsView view) {
        this.mView = view;
        this.mData = new OrderDetailsManager();
        this.mContext = context;
    }

    //    订单详情
    public void getOrderDetailsData(String id) {
        // This handler follows the same pattern as most of the others: load on IO, deliver on
        // main, then filter by null and by code.
        mSubs.add(
                mData.getOrderDetails(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // This runs when subscribe is called, on the calling thread,
                                // before the request goes out.
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderDetailsResult>() {
                            @Override
                            public void onCompleted() {
                                // On success, onNext has already hidden the indicator, so
                                // hideLoading runs twice. The view must accept repeated calls.
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // Constants.getFriendlyErrorMessage turns the Throwable into
                                // display text. Network and parse failures both arrive here.
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(OrderDetailsResult orderDetailsResult) {
                                mView.hideLoading();
                                // A null result means the parser received a null or empty body. It
                                // is reported with the shared load-failure string resource.
                                if (orderDetailsResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                // Only code 200 counts as success. For example, code 401 shows the
                                // result's msg and onOrderDetails is not called.
                                if (orderDetailsResult.getCode() != 200) {
                                    mView.showErrTip(orderDetailsResult.getMsg());
                                    return;
                                }
                                mView.onOrderDetails(orderDetailsResult);
                            }
                        }));
    }

    // 获取物流信息
    public void getLogisticsData (String orderId) {
        // Logistics shows no loading indicator. doOnSubscribe and onCompleted are empty, so the
        // user sees only a successful result or an error tip.
        mSubs.add(
                mData.getLogistics(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<LogisticsResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(LogisticsResult logisticsResult) {
                                if (logisticsResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                // As with details, any code other than 200 shows the server's msg
                                // instead of updating the logistics view.
                                if (logisticsResult.getCode() != 200) {
                                    mView.showErrTip(logisticsResult.getMsg());
                                    return;
                                }
                                mView.onLogistics(logisticsResult);
                            }
                        }));
    }
    //    订单退款
    public void setOrderRefundData(String orderId,String reasond) {
        // Refund shows loading when it starts. Its onNext does not hide it, so the indicator stays
        // until onCompleted or onError runs.
        mSubs.add(
                mData.setOrderRefund(orderId,reasond)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<RefundrNewResult>() {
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
                            public void onNext(RefundrNewResult orderRefundResult) {
                                if (orderRefundResult == null) {
                                    // A null refund result shows a fixed Chinese message rather
                                    // than the R.string.tv_hqsjsb resource used by the details
                                    // handler.
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (orderRefundResult.getCode() != 200) {
                                    mView.showErrTip(orderRefundResult.getMsg());
                                    return;
                                }
                                // Only a code 200 refund result reaches the view.
                                mView.onOrderRefund(orderRefundResult);
                            }
                        }));
    }

    //    获取支付状态
    public void getPaymentResultQueryData(String paymentId) {
        // The payment status query runs without a loading indicator, and errors appear only as a
        // tip.
        mSubs.add(
                mData.getPaymentResultQuery(paymentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<PaymentResultQueryResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(PaymentResultQueryResult paymentResultQueryResult) {
                                if (paymentResultQueryResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                // A result with a code other than 200 shows the server's msg. Only
                                // code 200 calls onPaymentResultQuery.
                                if (paymentResultQueryResult.getCode() != 200) {
                                    mView.showErrTip(paymentResultQueryResult.getMsg());
                                    return;
                                }
                                mView.onPaymentResultQuery(paymentResultQueryResult);
                            }
                        }));
    }

    //     获取可领取优惠券
    public void getCouponCollectionRecord(int type) {
        // The coupon type is forwarded unchanged and becomes the "type" query parameter. No
        // loading indicator is shown.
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
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(CouponCollectionRecordResult couponCollectionRecordResult) {
                                if (couponCollectionRecordResult == null) {
                                    // Like refund, a null result shows a fixed Chinese message
                                    // rather than the string resource.
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (couponCollectionRecordResult.getCode() != 200) {
                                    mView.showErrTip(couponCollectionRecordResult.getMsg());
                                    return;
                                }
                                // The view receives the single page the manager requested, which
                                // can hold up to 99999 entries.
                                mView.onCouponCollectionRecord(couponCollectionRecordResult);
                            }
                        }));
    }
    //    删除订单
    public void setOrderReceiveData(String id) {
        // Sends the order delete request for this id and shows loading while it runs.
        mSubs.add(
                mData.setOrderDelete(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderDeleteResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // Shows the exception's raw message, not the text from
                                // Constants.getFriendlyErrorMessage used by the other handlers.
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(OrderDeleteResult orderDeleteResult) {
                                // The indicator is hidden here and again in onCompleted, so on
                                // success hideLoading runs twice.
                                mView.hideLoading();
                                if (orderDeleteResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                // The success test is written the other way round here, but the
                                // outcome is the same: only code 200 calls onOrderDelete, and
                                // every other code shows msg.
                                if (orderDeleteResult.getCode() == 200) {
                                    mView.onOrderDelete(orderDeleteResult);
                                } else {
                                    mView.showErrTip(orderDeleteResult.getMsg());
                                }
                            }
                        }));
    }
    //     添加购物车
    public void setCartAddData(int productCount, Long productId) {
        // Cart add runs without a loading indicator, and errors appear only as a tip.
        mSubs.add(
                mData.setCartAdddata(productCount,productId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<CartAddResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(CartAddResult cartAddResult) {
                                // Only null is filtered. There is no code check, so onCartAdd also
                                // receives failed results, and the view must read the code itself.
                                if (cartAddResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                mView.onCartAdd(cartAddResult);
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        // The isUnsubscribed check keeps a second onDestroy from unsubscribing again. Because the
        // field is then null, any request method called afterwards would fail on it.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
