/*
 * Connects the order confirmation screen to OrderConfirmationV2Manager. Each public method takes
 * one observable from the manager, runs the request on the io scheduler and delivers the outcome
 * to the view on the Android main thread. Every response passes the same gate: a null result or a
 * code other than 200 becomes an error tip, and anything else goes to the matching view callback.
 * All subscriptions go into one CompositeSubscription, and onDestroy unsubscribes it so late
 * responses no longer reach the view. Requests must be started before onDestroy, because
 * afterwards the field is null.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.wallet.details.MyWalletResult;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderConfirmationV2Presenter extends BasePresenter {

    /**
     * Created in the constructor and owned by this presenter; every request method gets its
     * observable from it and subscribes to it once per call.
     */
    private final OrderConfirmationV2Manager mData;
    private final OrderConfirmationV2View mView;
    /**
     * Not final because onDestroy sets it to null after unsubscribing.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Used only to resolve the string resource shown when the marketing information result is
     * null.
     */
    private final Context mContext;

    public OrderConfirmationV2Presenter(Context context, OrderConfirmationV2View view) {
        mView = view;
        mData = new OrderConfirmationV2Manager();
        mContext = context;
    }

    /**
     * Fetches the wallet and shows the loading indicator for the whole request. hideLoading can
     * run twice on success, once in onNext and again in onCompleted, so the view must accept
     * repeated hide calls.
     */
    public void getWalletInfoDetails() {
        mSubs.add(
                mData.getMyWallet()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<MyWalletResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Hides the indicator before the tip, because onCompleted is not
                                // called after an error. The raw throwable message is passed on,
                                // and it can be null.
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(MyWalletResult mWalletResult) {
                                mView.hideLoading();
                                // The null check has to come before the code check, because
                                // reading code on a null result would throw inside onNext.
                                if (mWalletResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                // This method reads the public code field, while the others use
                                // getCode(). Any value other than 200 counts as failure, and the
                                // server's msg is shown instead.
                                if (mWalletResult.code != 200) {
                                    mView.showErrTip(mWalletResult.msg);
                                    return;
                                }
                                mView.onMyWalletResult(mWalletResult);
                            }
                        })
        );
    }

    /**
     * Loads the default shipping address with no loading indicator; the subscribe and completion
     * hooks are empty. Failures reach the view only as error tips.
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
                            public void onNext(DefaultShippingAddressResult defaultShippingAddressResult) {
                                // A null parse result, for example from an empty response body,
                                // becomes the fixed failure tip rather than a callback with null.
                                if (defaultShippingAddressResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (defaultShippingAddressResult.getCode() != 200) {
                                    mView.showErrTip(defaultShippingAddressResult.getMsg());
                                    return;
                                }
                                mView.onDefaultShippingAddress(defaultShippingAddressResult);
                            }
                        })
        );
    }


    /**
     * Sends the chosen address, goods and coupons to the manager unchanged and passes the
     * confirmation result to onOrderConfirmation. The empty hooks mean the view gets no loading
     * state for this request.
     */
    public void setOrderConfirmationData(Long addressId, Long[] goodsIds, Long[] couponIds) {
        mSubs.add(
                mData.setOrderConfirmation(addressId, goodsIds, couponIds)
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
                            public void onNext(OrderConfirmationResult orderConfirmationResult) {
                                if (orderConfirmationResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                // The success branch is tested first here, but the outcome matches
                                // the other methods: only code 200 reaches the view callback.
                                if (orderConfirmationResult.getCode() == 200) {
                                    mView.onOrderConfirmation(orderConfirmationResult);
                                } else {
                                    mView.showErrTip(orderConfirmationResult.getMsg());
                                }
                            }
                        })
        );
    }

    /**
     * Despite its name, this overload requests the shipping query for the given weight and region
     * and delivers to onShippingQuery. It never calls showLoading, yet onNext calls hideLoading.
     */
    public void getWalletInfoDetails(BigDecimal weight, Long regionId) {
        mSubs.add(
                mData.getShippingQuery(weight, regionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<ShippingQueryResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors pass through Constants.getFriendlyErrorMessage instead of
                                // the throwable's raw message.
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(ShippingQueryResult shippingQueryResult) {

                                mView.hideLoading();
                                if (shippingQueryResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (shippingQueryResult.getCode() != 200) {
                                    mView.showErrTip(shippingQueryResult.getMsg());
                                    return;
                                }
                                mView.onShippingQuery(shippingQueryResult);
                            }
                        })
        );
    }

    /**
     * 余额支付过程中生成订单
     */
    public void setBalancePlaceOrderData(Long addressId, Long[] cartIds, String remark, String routerId, Long[] couponIds, boolean useBalance){
        // Makes the same manager call, with the same six arguments, as setPlaceOrderData. The only
        // difference is that success goes to onBalancePlaceOrder, so the view can tell the balance
        // payment flow apart from the ordinary one.
        mSubs.add(
                mData.setPlaceOrder(addressId, cartIds, remark, routerId, couponIds, useBalance)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<PlaceOrderResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // hideLoading must run here as well, since an error ends the
                                // stream without onCompleted and the indicator would stay visible.
                                mView.hideLoading();
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(PlaceOrderResult placeOrderResult) {
                                mView.hideLoading();
                                if (placeOrderResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                // Only code 200 creates the order from the view's point of view;
                                // for any other code the server's msg is shown and no callback
                                // fires.
                                if (placeOrderResult.getCode() == 200) {
                                    mView.onBalancePlaceOrder(placeOrderResult);
                                } else {
                                    mView.showErrTip(placeOrderResult.getMsg());
                                }
                            }
                        })
        );
    }

    /**
     * 生成订单
     */
    public void setPlaceOrderData(Long addressId, Long[] cartIds, String remark, String routerId, Long[] couponIds, boolean useBalance) {
        // Places an ordinary order and shows loading during the request. The arguments go to the
        // manager unchanged, and on success the result is delivered to onPlaceOrder.
        mSubs.add(
                mData.setPlaceOrder(addressId, cartIds, remark, routerId, couponIds, useBalance)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<PlaceOrderResult>() {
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
                            public void onNext(PlaceOrderResult placeOrderResult) {
                                mView.hideLoading();
                                if (placeOrderResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }
                                if (placeOrderResult.getCode() == 200) {
                                    mView.onPlaceOrder(placeOrderResult);
                                } else {
                                    mView.showErrTip(placeOrderResult.getMsg());
                                }
                            }
                        })
        );
    }

    /**
     * Fetches marketing information without a loading indicator. A null result is reported with a
     * localized string resource through mContext rather than a literal.
     */
    public void getMarketingInformation(){
        mSubs.add(
                mData.getMarketingInformation()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<MarketingInformationResult>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(MarketingInformationResult marketingInformationResult) {
                                if (marketingInformationResult == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                if (marketingInformationResult.getCode() == 200) {
                                    // Only a 200 code reaches onMarketingInformation; for any
                                    // other code the server's message is shown instead.
                                    mView.onMarketingInformation(marketingInformationResult);
                                } else {
                                    mView.showErrTip(marketingInformationResult.getMsg());
                                }
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // The null and isUnsubscribed checks make a second call a no-op. After the first call the
        // field is null, so the condition fails at once.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            // Unsubscribing cancels every request still pending, so none of their callbacks touch
            // the view after teardown.
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
