package com.zenrotor.user.cart;

import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.order.orderConfirmation.DefaultShippingAddressResult;
import com.zenrotor.user.order.orderConfirmation.OrderConfirmationResult;

/**
 * Receives the results of ShoppingCartPresenter on the main thread. Every on-method gets a
 * non-null result, and all of them except onOrderConfirmation get only results with code 200.
 * finishLoadMore(true) means no further page exists; false means more may be loaded.
 */
public interface ShoppingCartView {

    /**
     * Operational services
     *
     * @param operationServiceResult
     */
    void onOperationService(OperationServiceResult operationServiceResult);

    /**
     * The shopping cart is listed (999 tentatively)
     *
     * @param shoppingListResult
     */
    void onShoppingList(ShoppingListResult shoppingListResult);

    /**
     * Add to shopping cart
     *
     * @param cartAddResult
     */
    void onCartAdd(CartAddResult cartAddResult);

    /**
     * Shopping cart Delete
     *
     * @param cartDeleteResult
     */
    void onCartDelete(CartDeleteResult cartDeleteResult);

    /**
     * Total number of coupons
     *
     * @param couponSummaryAmountResult
     */
    void onCouponSummaryAmount(CouponSummaryAmountResult couponSummaryAmountResult);

    /**
     * Place an order Confirm purchase
     *
     * @param orderConfirmationResult
     */
    void onOrderConfirmation(OrderConfirmationResult orderConfirmationResult);

    /**
     * Default shipping address
     *
     * @param defaultShippingAddressResult
     */
    void onDefaultShippingAddress(DefaultShippingAddressResult defaultShippingAddressResult);

    /**
     * Refresh the product information list
     *
     * @param productPageResult
     */
    void onRefreshRecommendList(ProductPageResult productPageResult);

    /**
     * Add the product information list
     *
     * @param productPageResult
     */
    void onAppendRecommendList(ProductPageResult productPageResult);

    /**
     * Complete Refresh
     */
    void finishRefreshing();

    /**
     * Complete the add load
     *
     * @param noMoreData
     */
    void finishLoadMore(boolean noMoreData);

    /**
     * Obtain marketing information 【Variable】
     *
     * @param marketingInformationResult
     */
    void onMarketingInformation(MarketingInformationResult marketingInformationResult);

    /**
     * tip
     *
     * @param msg
     */
    void showErrTip(String msg);

    /**
     * Show refreshing
     */
    void showRefreshing();
}
