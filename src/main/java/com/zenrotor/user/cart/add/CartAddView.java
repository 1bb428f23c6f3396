/*
 * Callbacks a presenter uses to report an add-to-cart failure or success.
 */
package com.zenrotor.user.cart.add;

public interface CartAddView {
    void showErrTip(String errTip);
    /**
     * 添加购物车
     */
    void onCartAdd(CartAddResult data);
}
