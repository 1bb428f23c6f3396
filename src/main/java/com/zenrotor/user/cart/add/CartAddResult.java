/*
 * Holds the reply to adding to the cart or setting a quantity, carrying only the resulting count,
 * unlike cart.CartAddResult, which also carries product id and price.
 */
package com.zenrotor.user.cart.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 加入购物车（设置数量）
 */
public class CartAddResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
