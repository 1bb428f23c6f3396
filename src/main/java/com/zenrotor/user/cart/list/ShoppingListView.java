package com.zenrotor.user.cart.list;

public interface ShoppingListView {
    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

    void onRefreshListCart(ShoppingListResult result);
}
