/*
 * Presenter for a shopping cart screen. Each public method subscribes to one request from a
 * ShoppingCartManager on the IO scheduler, moves the result to the Android main thread, and
 * forwards it to a ShoppingCartView callback or to showErrTip. All subscriptions share one
 * CompositeSubscription, which onDestroy unsubscribes and then sets to null. The recommendation
 * list keeps its paging state in mPage: refreshList resets it to the first page, and appendList
 * requests the next page and advances mPage only when more rows remain. Most handlers treat a null
 * result or a code other than HTTP 200 as a failure and pass only a successful result to the view.
 */
package com.zenrotor.user.cart;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.order.orderConfirmation.DefaultShippingAddressResult;
import com.zenrotor.user.order.orderConfirmation.OrderConfirmationResult;

import java.net.HttpURLConnection;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingCartPresenter extends BasePresenter {

    //Page size: 999
    private final int mPageSize = 999;
    //Number of recommended goods per page
    private final int mLoadPageSize = 10;
    //Current page
    private final int mCurPage = 1;
    //Page number
    private int mPage = 1;

    /**
     * Receives every success callback and error tip, always on the main thread because of
     * observeOn.
     */
    private final ShoppingCartView mView;
    /**
     * Built by the constructor rather than passed in; every request method gets its Observable
     * from it.
     */
    private final ShoppingCartManager mData;
    /**
     * Used only to resolve string resources for the no-data and fetch-failure tips.
     */
    private final Context mContext;

    /**
     * Collects every in-flight request so onDestroy can cancel them together. After onDestroy it
     * is null, so no request method may be called once the presenter is destroyed.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public ShoppingCartPresenter(Context context, ShoppingCartView view) {
        mView = view;
        mData = new ShoppingCartManager();
        mContext = context;
    }

    /**
     * Operational services
     */
    public void getOperationServiceData() {
        mSubs.add(mData.getOperationService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<OperationServiceResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Two tips are shown one after the other: first the exception's toString,
                        // then the friendly text that Constants maps from it.
                        mView.showErrTip(e.toString());
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(OperationServiceResult operationService) {
                        // The null checks on the result and its data run before the code check. An
                        // error response with null data therefore shows the no-data string, not
                        // the server's msg.
                        if (operationService == null || operationService.data == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (operationService.code != HttpURLConnection.HTTP_OK) {
                            mView.showErrTip(operationService.msg);
                            return;
                        }

                        //Success
                        mView.onOperationService(operationService);
                    }
                }));

    }

    /**
     * The shopping cart is listed (999 tentatively)
     */
    public void getShoppingListData() {
        // Always asks for page 1 with mPageSize (999) items, so the whole cart is expected in one
        // response. The mPage field used for recommendation paging is not touched.
        mSubs.add(mData.getShoppingList(1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ShoppingListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShoppingListResult sharedListResult) {
                        // A null or non-200 result is dropped with no tip and no callback. The
                        // other requests show an error message in this case.
                        if (sharedListResult == null
                                || sharedListResult.getCode() != HttpURLConnection.HTTP_OK) {
                            return;
                        }

                        //Success
                        mView.onShoppingList(sharedListResult);
                    }
                }));
    }

    /**
     * Add to shopping cart
     */
    public void setCartAddData(int productCount, Long productId) {
        // Passes the count and product id to the manager unchanged; the view learns the outcome
        // only through onCartAdd or showErrTip.
        mSubs.add(mData.setCartAdddata(productCount, productId)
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
                        if (cartAddResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        // A non-200 code shows the server's msg and skips the callback. Only a 200
                        // result reaches onCartAdd.
                        if (cartAddResult.getCode() != HttpURLConnection.HTTP_OK) {
                            //Error message
                            mView.showErrTip(cartAddResult.getMsg());
                            return;
                        }

                        //Success
                        mView.onCartAdd(cartAddResult);
                    }
                }));
    }

    /**
     * Shopping cart Delete
     */
    public void setCartDeleteData(Long productId) {
        // Sends the product id to the manager's delete request. The same null, code and success
        // handling is used as for adding to the cart.
        mSubs.add(mData.setCartDelete(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<CartDeleteResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CartDeleteResult cartDeleteResult) {
                        if (cartDeleteResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (cartDeleteResult.getCode() != HttpURLConnection.HTTP_OK) {
                            //Error message
                            mView.showErrTip(cartDeleteResult.getMsg());
                            return;
                        }

                        //Success
                        mView.onCartDelete(cartDeleteResult);
                    }
                }));
    }

    /**
     * Total number of coupons
     */
    public void getCouponSummaryAmount() {
        // Takes no arguments; whatever the manager sends for the summary is checked for null and a
        // 200 code before it reaches onCouponSummaryAmount.
        mSubs.add(mData.getCouponSummaryAmount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<CouponSummaryAmountResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CouponSummaryAmountResult couponSummaryAmountResult) {
                        if (couponSummaryAmountResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (couponSummaryAmountResult.getCode() != HttpURLConnection.HTTP_OK) {
                            //Error message
                            mView.showErrTip(couponSummaryAmountResult.getMsg());
                            return;
                        }

                        //Success
                        mView.onCouponSummaryAmount(couponSummaryAmountResult);
                    }
                }));
    }

    /**
     * Place an order Confirm purchase
     */
    public void setOrderConfirmationData(Long userAddressId, Long[] cartId, Long[] couponId) {
        // The address id and the cart and coupon id arrays go to the manager as given.
        mSubs.add(mData.setOrderConfirmation(userAddressId, cartId, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<OrderConfirmationResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the raw exception message instead of the friendly mapping used by
                        // most other requests. The message can be null when the exception carries
                        // none.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderConfirmationResult orderConfirmationResult) {
                        // Only a null result is rejected here. The response code is not checked,
                        // so onOrderConfirmation also receives non-200 results and has to inspect
                        // the code itself.
                        if (orderConfirmationResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }

                        //Success
                        mView.onOrderConfirmation(orderConfirmationResult);
                    }
                }));
    }

    /**
     * Default shipping address
     */
    public void getDefaultShippingAddressData() {
        mSubs.add(mData.getDefaultShippingAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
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
                        // A null result, or one with a missing or empty address list, returns
                        // silently before the code check. In that case the view gets neither a tip
                        // nor a callback.
                        if (defaultShippingAddressResult == null
                                || defaultShippingAddressResult.getRows() == null
                                || defaultShippingAddressResult.getRows().isEmpty()) {
                            return;
                        }
                        if (defaultShippingAddressResult.getCode() != HttpURLConnection.HTTP_OK) {
                            //Error message
                            mView.showErrTip(defaultShippingAddressResult.getMsg());
                            return;
                        }

                        //Success
                        mView.onDefaultShippingAddress(defaultShippingAddressResult);
                    }
                }));
    }

    /**
     * Refresh the product information list
     */
    public void refreshList() {
        //Reset page 1
        mPage = mCurPage;

        // Requests page mCurPage (1) with mLoadPageSize (10) items. mPage was reset before the
        // request, so a later appendList continues from page 2 even if this refresh fails.
        mSubs.add(mData.getProductPage(mCurPage, mLoadPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<ProductPageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ProductPageResult productPageResult) {
                        if (productPageResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (productPageResult.getCode() != HttpURLConnection.HTTP_OK) {
                            //Error message
                            mView.showErrTip(productPageResult.getMsg());
                            return;
                        }
                        // An empty page shows the no-data tip and skips onRefreshRecommendList.
                        if (productPageResult.getRows() == null || productPageResult.getRows().isEmpty()) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }

                        // The product is widened to long before it is compared with getTotal. For
                        // example, with 10 per page and a total of 8, 1*10 >= 8, so load-more is
                        // closed with true. With a total of 25 it is left open, because this path
                        // never calls finishLoadMore(false).
                        if (mPage * (long) mLoadPageSize >= productPageResult.getTotal()) {
                            //No more data
                            mView.finishLoadMore(true);
                        }
                        //Success
                        mView.onRefreshRecommendList(productPageResult);
                    }
                }));
    }

    /**
     * Add switch product information list
     */
    public void appendList() {
        //Enter the next page number
        int pageNumber = mPage + 1;

        // pageNumber is kept local, and mPage advances only after a successful response. A failed
        // append therefore asks for the same page again next time.
        mSubs.add(mData.getProductPage(pageNumber, mLoadPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<ProductPageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure path calls finishLoadMore(false) before showing its tip, so
                        // noMoreData stays false and another append can be tried.
                        mView.finishLoadMore(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ProductPageResult productPageResult) {
                        if (productPageResult == null) {
                            mView.finishLoadMore(false);
                            //display an error message
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (productPageResult.getCode() != HttpURLConnection.HTTP_OK) {
                            mView.finishLoadMore(false);
                            //display an error message
                            mView.showErrTip(productPageResult.getMsg());
                            return;
                        }
                        // A missing or empty row list is treated as the end of the list:
                        // finishLoadMore(true) together with the no-data tip, and nothing is
                        // appended.
                        if (productPageResult.getRows() == null || productPageResult.getRows().isEmpty()
                                || productPageResult.getRows().size() == 0) {
                            //No data
                            mView.finishLoadMore(true);
                            //display an error message
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        // The end test uses the page just fetched (mPage + 1). For example, with
                        // mPage 2, 10 per page and a total of 30, 3*10 >= 30 closes loading and
                        // mPage stays 2. With a total of 35, mPage becomes 3 and loading stays
                        // open. The rows are appended in both cases.
                        if ((mPage + 1) * (long) mLoadPageSize >= productPageResult.getTotal()) {
                            //No more data
                            mView.finishLoadMore(true);
                        } else {
                            mPage++;
                            mView.finishLoadMore(false);
                        }
                        //Success
                        mView.onAppendRecommendList(productPageResult);
                    }
                }));
    }

    /**
     * Obtain marketing information 【Variable】
     */
    public void getMarketingInformation() {
        // A null result shows the tv_hqsjsb string rather than tv_zwsj. Otherwise the usual 200
        // check decides between onMarketingInformation and the server's msg.
        mSubs.add(mData.getMarketingInformation()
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

                        if (HttpURLConnection.HTTP_OK == marketingInformationResult.getCode()) {
                            mView.onMarketingInformation(marketingInformationResult);
                        } else {
                            mView.showErrTip(marketingInformationResult.getMsg());
                        }

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels pending requests, so no callback reaches mView afterwards. A
        // second call finds mSubs null and does nothing.
        if (this.mSubs != null && !this.mSubs.isUnsubscribed()) {
            this.mSubs.unsubscribe();
            this.mSubs = null;
        }
    }
}
