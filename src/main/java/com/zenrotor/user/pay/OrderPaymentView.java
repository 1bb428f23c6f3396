/*
 * Main-thread callbacks used by OrderPaymentPresenter: loading toggles, error tips and the two
 * parsed payment results.
 */
package com.zenrotor.user.pay;

import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;

public interface OrderPaymentView {

    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

    void onOrderPay(OrderPayResult orderPayResult);

    void onPaymentResultQuery(PaymentResultQueryResult paymentResultQueryResult);
}
