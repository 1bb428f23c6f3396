/*
 * Callbacks OrderPayPresenter uses to show loading, errors and a successful payment result.
 */
package com.zenrotor.user.pay.alipay;

import com.zenrotor.user.order.orderConfirmation.OrderPayResult;

public interface OrderPayView {
    void showLoading();

    void hideLoading();

    void showErrTip(String err);

    void onOrderPay(OrderPayResult result);
}
