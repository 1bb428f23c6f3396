/*
 * Callbacks that OrderDeletePresenter uses for loading, error tips and the delete result.
 */
package com.zenrotor.user.order.list;

public interface OrderDeleteView {

    void showLoading();

    void hideLoading();

    void showErrTip(String tip);

    void onOrderDelete(OrderDeleteResult orderDeleteResult);
}
