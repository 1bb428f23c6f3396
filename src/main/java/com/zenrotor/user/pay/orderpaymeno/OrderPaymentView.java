/*
 * Callbacks the payment presenter calls on the main thread: one for each kind of successful
 * response, and showErrTip for every failure.
 */
package com.zenrotor.user.pay.orderpaymeno;

import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;

public interface OrderPaymentView {

    void onOrderPay(OrderPayResult orderPayResult);
    void onPaymentResultQuery(PaymentResultQueryResult paymentResultQueryResult);
    void showErrTip(String msg);
}
