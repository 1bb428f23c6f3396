/*
 * Callbacks through which the presenter delivers each request's successful result or an error
 * text.
 */
package com.zenrotor.user.order.orderConfirmation;

public interface OrderConfirmationView {
    void showErrTip(String err);
    void onDefaultShippingAddress(DefaultShippingAddressResult data);
    void onOrderConfirmation(OrderConfirmationResult data);
    void onPlaceOrder(PlaceOrderResult data);
}
