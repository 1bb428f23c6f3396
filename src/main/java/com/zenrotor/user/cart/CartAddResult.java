/*
 * Holds the reply to adding a product to the cart or setting its quantity: the resulting count
 * plus the product's id and price, alongside whatever BaseBean carries.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;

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
        private ProductBean product;

        public int getCount() {
            return count;
        }

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            private Long id;
            /**
             * BigDecimal keeps the price exact, unlike the Double price in ShoppingListResult.
             */
            private BigDecimal price;

            public Long getId() {
                return id;
            }

            public BigDecimal getPrice() {
                return price;
            }
        }
    }
}
