/*
 * Models a paged order list: total is a count, and rows holds the orders, each with amounts,
 * coupon, logistics and items. Unlike the detail beans, these classes are not Serializable and
 * carry no receiver or shop info. A row adds finalprice, packingChargesDiscount and a logistics
 * number. Fields are reached only through getters.
 */
package com.zenrotor.user.order.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrdersListResult extends BaseBean {

    /**
     * total is a primitive int, so a missing value reads as 0; rows stays null rather than empty
     * when absent, so iterate only after a null check.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        /**
         * status reads 0 when absent, the same as a real 0.
         */
        private int status;
        private String createTime;
        /**
         * quantity is a boxed Integer and may be null, so check it before unboxing.
         */
        private Integer quantity;
        private BigDecimal weight;
        /**
         * All money fields are BigDecimal, so an amount such as 12.50 keeps exact cents. None is
         * derived from another here, so finalprice is whatever the server sends, not totalprice
         * minus the discounts.
         */
        private BigDecimal totalprice;
        private BigDecimal finalprice;
        private BigDecimal originaltransfee;
        private BigDecimal discounttransfee;
        private BigDecimal insulationFee;
        private BigDecimal packingCharges;
        /**
         * packingChargesDiscount exists only on list rows, not in the detail bean, so a screen
         * switching to OrderDetailsResult cannot read it there.
         */
        private BigDecimal packingChargesDiscount;
        private String packingChargesTips;
        private CouponBean coupon;
        private LogisticsBean logistics;
        private List<ItemListBean> itemList;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public BigDecimal getWeight() {
            return weight;
        }

        public BigDecimal getTotalprice() {
            return totalprice;
        }

        public BigDecimal getFinalprice() {
            return finalprice;
        }

        public BigDecimal getOriginaltransfee() {
            return originaltransfee;
        }

        public BigDecimal getDiscounttransfee() {
            return discounttransfee;
        }

        public BigDecimal getInsulationFee() {
            return insulationFee;
        }

        public BigDecimal getPackingCharges() {
            return packingCharges;
        }

        public BigDecimal getPackingChargesDiscount() {
            return packingChargesDiscount;
        }

        public String getPackingChargesTips() {
            return packingChargesTips;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public LogisticsBean getLogistics() {
            return logistics;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        /**
         * Holds only the coupon's discountTotal; the whole object is null when the row has no
         * coupon key.
         */
        public static class CouponBean {
            private BigDecimal discountTotal;

            public BigDecimal getDiscountTotal() {
                return discountTotal;
            }
        }

        /**
         * Logistics is reduced to one number string here; no tracking events are kept, and
         * LogisticsResult carries the timeline.
         */
        public static class LogisticsBean {
            private String ordernum;

            public String getOrdernum() {
                return ordernum;
            }
        }

        /**
         * An item line keeps only quantity and product; it has no per-line total or shop id,
         * unlike the detail bean.
         */
        public static class ItemListBean {
            private int quantity;
            private ProductBean product;

            public int getQuantity() {
                return quantity;
            }

            public ProductBean getProduct() {
                return product;
            }

            /**
             * stock is a boxed Long that may be null, while status is a primitive int that reads 0
             * when absent. This is the reverse of the detail bean, where status is a nullable
             * Integer.
             */
            public static class ProductBean {
                private Long id;
                private Long stock;
                private int status;
                private String name;
                private String cover;
                private String level;
                private String norm;
                private String color;
                private String maturity;
                private String length;
                private BigDecimal price;

                public Long getId() {
                    return id;
                }

                public Long getStock() {
                    return stock;
                }

                public int getStatus() {
                    return status;
                }

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }

                public String getLevel() {
                    return level;
                }

                public String getNorm() {
                    return norm;
                }

                public String getColor() {
                    return color;
                }

                public String getMaturity() {
                    return maturity;
                }

                public String getLength() {
                    return length;
                }

                public BigDecimal getPrice() {
                    return price;
                }
            }
        }
    }
}
