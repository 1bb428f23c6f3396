/*
 * Models the order detail response: the wrapper exposes one DataBean holding the order's status,
 * times, money amounts, receiver, coupon and item list. Each item nests its product, and each
 * product nests its shop. Values flow only outward through getters, and nothing shown sets a
 * field. DataBean and every nested bean implement Serializable, so a whole order can be serialized
 * as one object graph.
 */
package com.zenrotor.user.order.details;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsResult extends BaseBean {

    /**
     * data stays null when the response carries no order body; check it before calling DataBean
     * getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Money uses BigDecimal, so decimal prices add and compare exactly instead of drifting as
     * double would: 0.1 + 0.2 stays 0.3.
     */
    public static class DataBean implements Serializable {
        private String id;
        /**
         * status is a primitive int, so an absent value reads as 0 and cannot be told apart from a
         * real 0.
         */
        private int status;
        /**
         * The three time fields stay as strings in whatever format the server sends; any parsing
         * happens outside this class.
         */
        private String createTime;
        private String paymentTime;
        private String paymentTimeout;
        /**
         * quantity is a boxed Integer and may be null, unlike the primitive item quantity, so
         * unboxing it without a check throws NullPointerException.
         */
        private Integer quantity;
        private BigDecimal weight;
        private BigDecimal totalprice;
        /**
         * No amount here is derived from another; the class does no arithmetic, so any sum of
         * totalprice and the fees is computed by the caller.
         */
        private BigDecimal originaltransfee;
        private BigDecimal discounttransfee;
        private BigDecimal insulationFee;
        private BigDecimal packingCharges;
        private String packingChargesTips;
        private String receiverName;
        private String receiverPhone;
        private String remark;
        /**
         * coupon, receiverLocation and itemList stay null when their keys are missing from the
         * response.
         */
        private CouponBean coupon;
        private ReceiverLocationBean receiverLocation;
        private List<ItemListBeanX> itemList;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getPaymentTimeout() {
            return paymentTimeout;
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

        public String getPackingChargesTips() {
            return packingChargesTips;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getRemark() {
            return remark;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public ReceiverLocationBean getReceiverLocation() {
            return receiverLocation;
        }

        public List<ItemListBeanX> getItemList() {
            return itemList;
        }

        /**
         * Keeps a single amount, discountTotal, for the order's coupon.
         */
        public static class CouponBean implements Serializable {
            private BigDecimal discountTotal;

            public BigDecimal getDiscountTotal() {
                return discountTotal;
            }
        }

        public static class ReceiverLocationBean implements Serializable {
            private String province;
            private String city;
            private String area;
            private String address;

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * One order line: quantity is a primitive int defaulting to 0, and total is a BigDecimal
         * that the class never checks against quantity times price.
         */
        public static class ItemListBeanX implements Serializable {
            private String id;
            /**
             * shopId is held both here and on the nested product; they are separate fields, and
             * nothing keeps them equal.
             */
            private Long shopId;
            private int quantity;
            private BigDecimal total;
            private ProductBean product;

            public String getId() {
                return id;
            }

            public Long getShopId() {
                return shopId;
            }

            public int getQuantity() {
                return quantity;
            }

            public BigDecimal getTotal() {
                return total;
            }

            public ProductBean getProduct() {
                return product;
            }

            /**
             * stock and status are boxed, so either may be null when omitted; level, norm, color,
             * maturity and length are free strings kept as sent.
             */
            public static class ProductBean implements Serializable {
                private Long id;
                private Long shopId;
                private Long stock;
                private Integer status;
                private String name;
                private String cover;
                private String level;
                private String norm;
                private String color;
                private String maturity;
                private String length;
                private BigDecimal price;
                private ShopInfoBean shopInfo;

                public Long getId() {
                    return id;
                }

                public Long getShopId() {
                    return shopId;
                }

                public Long getStock() {
                    return stock;
                }

                public Integer getStatus() {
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

                public ShopInfoBean getShopInfo() {
                    return shopInfo;
                }

                /**
                 * Logo and name of the product's shop, nested inside the product rather than on
                 * the item.
                 */
                public static class ShopInfoBean implements Serializable {
                    private String logo;
                    private String name;

                    public String getLogo() {
                        return logo;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
