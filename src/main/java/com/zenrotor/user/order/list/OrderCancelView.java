/*
 * Screen callbacks that OrderCancelPresenter uses to report an order cancel.
 */
package com.zenrotor.user.order.list;

public interface OrderCancelView {

    void hideLoading();

    void showLoading();

    void showErrTip(String errStr);

    void onrderCancel(OrderCancelResult orderCancelResult);
}
