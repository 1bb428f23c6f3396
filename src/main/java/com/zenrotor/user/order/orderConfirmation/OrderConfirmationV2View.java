/*
 * Callbacks the order confirmation presenter drives: loading toggles, error tips, and one result
 * callback per request type. Result callbacks are called only with non-null results whose code is
 * 200, on the main thread.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.wallet.details.MyWalletResult;

public interface OrderConfirmationV2View {
    void showLoading();

    /**
     * Can be called more than once for one request, and also without a preceding showLoading.
     */
    void hideLoading();

    /**
     * The message can be a server message, a friendly error text or a raw throwable message.
     */
    void showErrTip(String msg);

    void onDefaultShippingAddress(DefaultShippingAddressResult defaultShippingAddressResult);

    void onOrderConfirmation(OrderConfirmationResult orderConfirmationResult);

    void onMyWalletResult(MyWalletResult myWalletResult);

    void onShippingQuery(ShippingQueryResult shippingQueryResult);

    /**
     * 余额支付过程中创建订单
     */
    void onBalancePlaceOrder(PlaceOrderResult placeOrderResult);

    void onPlaceOrder(PlaceOrderResult placeOrderResult);

    void onMarketingInformation(MarketingInformationResult marketingInformationResult);
}
