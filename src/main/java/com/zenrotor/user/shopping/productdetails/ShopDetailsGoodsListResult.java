/*
 * One page of a shop's goods. Total is an int count and rows is a list of entries, each holding
 * descriptive strings, a price, int quantities and a nested shop summary. Every field is private
 * and has only a getter, so values can be set only by reflection, such as a JSON library filling
 * the object. The nested beans are static, so each can be created without an outer instance.
 */
package com.zenrotor.user.shopping.productdetails;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品分页列表
 */
public class ShopDetailsGoodsListResult extends BaseBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * Ids are boxed Longs and stay null when unset.
         */
        private Long id;
        private Long shopId;
        private String name;
        private String cover;
        private String color;
        private String level;
        private String length;
        private String norm;
        private String maturity;
        private String feature;
        private String flaw;
        /**
         * Price and weight are BigDecimal, so decimal values stay exact and are not rounded
         * through float or double.
         */
        private BigDecimal price;
        /**
         * These counters are primitive ints, so an unset value reads as 0 rather than null.
         */
        private int stock;
        private int cartCount;
        private int maxq;
        private int minq;
        private int salesCount;
        /**
         * tagId is kept as a String, not as a number.
         */
        private String tagId;
        private String video;
        /**
         * Shop summary for this entry. It is null when not filled, so callers must check before
         * reading it.
         */
        private ShopInfoBean shopInfo;
        private BigDecimal weight;

        public Long getId() {
            return id;
        }

        public Long getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getColor() {
            return color;
        }

        public String getLevel() {
            return level;
        }

        public String getLength() {
            return length;
        }

        public String getNorm() {
            return norm;
        }

        public String getMaturity() {
            return maturity;
        }

        public String getFeature() {
            return feature;
        }

        public String getFlaw() {
            return flaw;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public int getCartCount() {
            return cartCount;
        }

        public int getMaxq() {
            return maxq;
        }

        public int getMinq() {
            return minq;
        }

        public int getSalesCount() {
            return salesCount;
        }

        public String getTagId() {
            return tagId;
        }

        public String getVideo() {
            return video;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public BigDecimal getWeight() {
            return weight;
        }

        public static class ShopInfoBean {
            private Long id;
            private String name;
            private String logo;
            private List<String> flags;
            /**
             * Score is a boxed Integer, so unlike the int counters above it can be null. Unboxing
             * a null score throws a NullPointerException.
             */
            private Integer score;

            public Long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public List<String> getFlags() {
                return flags;
            }

            public Integer getScore() {
                return score;
            }
        }
    }
}
