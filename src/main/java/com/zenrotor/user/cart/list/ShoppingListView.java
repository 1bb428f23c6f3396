/*
 * Callbacks that ShoppingListPresenter invokes on the main thread to show cart results or errors.
 */
package com.zenrotor.user.cart.list;

import com.zenrotor.user.cart.ShoppingListResult;

public interface ShoppingListView {
    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

    void onRefreshListCart(ShoppingListResult result);
}
