package com.zenrotor.user.cart;

/**
 * Callbacks through which the cart presenter delivers a loaded cart page or an error text.
 */
public interface CartPageView {
    void onCartPages(CartPageResult pageResult);

    void showErrTip(String msg);
}
