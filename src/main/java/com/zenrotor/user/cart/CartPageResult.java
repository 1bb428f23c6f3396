/*
 * Holds one page of cart entries grouped by shop. total is the count for the whole listing, and
 * each row carries a shop id, a name and its items, each item holding a cart entry id, a product
 * id and a count.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

/**
 * 购物车分页（按店铺）
 */
public class CartPageResult extends BaseBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private Long shopId;
        private String shopName;
        private List<ItemsBean> items;

        public Long getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private Long id;
            private Long productId;
            /**
             * This is a boxed Long, so an absent count reads as null, and unboxing it without a
             * check throws a NullPointerException.
             */
            private Long count;

            public Long getId() {
                return id;
            }

            public Long getProductId() {
                return productId;
            }

            public Long getCount() {
                return count;
            }
        }
    }
}
