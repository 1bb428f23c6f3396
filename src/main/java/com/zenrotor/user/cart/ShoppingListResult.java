/*
 * Holds the cart list grouped by shop, with total and rows of shops that each hold items and their
 * product details. Besides the server values, it carries selection state: a per-shop flag and a
 * per-item flag, both writable, plus a writable item count. A cart screen can therefore tick items
 * and change quantities on these same objects.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 购物车列表（按店铺分组）
 */
public class ShoppingListResult extends BaseBean {

    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean {
        private Long shopId;
        private String shopName;
        /**
         * This per-shop flag is independent of the items' isSelect flags, so keeping the two
         * consistent falls to whoever calls the setters.
         */
        private boolean isSelect_shop;
        private List<ItemsBean> items;

        public Long getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public boolean getIsSelect_shop() {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop) {
            this.isSelect_shop = isSelect_shop;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private Long id;
            private int count;
            /**
             * Per-item selection flag, which starts false on a new instance.
             */
            private boolean isSelect;
            private ProductBean product;

            public Long getId() {
                return id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public boolean getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public ProductBean getProduct() {
                return product;
            }

            public static class ProductBean {
                private Long id;
                private String name;
                private String cover;
                /**
                 * This is a boxed Double, so it may be null, and unboxing it unchecked when
                 * summing totals would throw.
                 */
                private Double price;
                private int stock;

                public Long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }

                public Double getPrice() {
                    return price;
                }

                public int getStock() {
                    return stock;
                }
            }
        }
    }
}
