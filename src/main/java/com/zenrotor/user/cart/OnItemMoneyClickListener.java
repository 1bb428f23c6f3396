/*
 * Single-method callback that receives an integer money value.
 */
package com.zenrotor.user.cart;

public interface OnItemMoneyClickListener {
    void onItemClick(int money);
}
