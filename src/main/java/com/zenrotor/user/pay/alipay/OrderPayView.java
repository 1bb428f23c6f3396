package com.zenrotor.user.pay.alipay;

public interface OrderPayView {
    void showLoading();

    void hideLoading();

    void showErrTip(String err);

    void onOrderPay(OrderPayResult result);
}
