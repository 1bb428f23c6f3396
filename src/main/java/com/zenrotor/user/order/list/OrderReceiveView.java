/*
 * Screen callbacks that OrderReceivePresenter uses to report a confirmed receipt.
 */
package com.zenrotor.user.order.list;

public interface OrderReceiveView {

    void hideLoading();

    void showLoading();

    void showErrTip(String errStr);

    void onOrderReceive(OrderReceiveResult orderReceiveResult);
}
