/*
 * Answers how many of one product are in the cart: data carries the product id asked about and its
 * count.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 购物车中指定商品的数量
 */
public class SpecifyQueryResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Long productId;
        private int count;

        public Long getProductId() {
            return productId;
        }

        public int getCount() {
            return count;
        }
    }
}
