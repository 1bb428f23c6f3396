/*
 * Models the pre-order confirmation: data holds the quantity, weight, price and fees, the shipping
 * options in routers, the item list and a coupon section. The coupon section splits coupons into
 * usable and unusable lists and adds a complement block with prompt texts and its own coupon list.
 * Nothing here picks a route or coupon or totals the fees, so the caller combines the amounts
 * itself.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单确认（下单前）
 */
public class OrderConfirmationResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * quantity is a primitive int that reads 0 when absent, whereas the order beans use a
         * nullable Integer.
         */
        private int quantity;
        private BigDecimal weight;
        /**
         * BigDecimal keeps amounts exact: 19.90 + 5.10 gives 25.00 rather than a binary
         * approximation.
         */
        private BigDecimal totalprice;
        private BigDecimal packingCharges;
        /**
         * packingChargesTips is a text paired with packingCharges and is not derived from the
         * amount.
         */
        private String packingChargesTips;
        private BigDecimal insulationFee;
        /**
         * routers and itemList stay null, not empty, when their keys are missing.
         */
        private List<RoutersBean> routers;
        private List<ItemListBean> itemList;
        private CouponBean coupon;

        public int getQuantity() {
            return quantity;
        }

        public BigDecimal getWeight() {
            return weight;
        }

        public BigDecimal getTotalprice() {
            return totalprice;
        }

        public BigDecimal getPackingCharges() {
            return packingCharges;
        }

        public String getPackingChargesTips() {
            return packingChargesTips;
        }

        public BigDecimal getInsulationFee() {
            return insulationFee;
        }

        public List<RoutersBean> getRouters() {
            return routers;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        /** 物流方式 */
        public static class RoutersBean {
            /**
             * id is a String here, unlike the numeric ids elsewhere, so compare route ids with
             * equals, not ==.
             */
            private String id;
            private String name;
            /**
             * warning is a per-route message string and is null when absent.
             */
            private String warning;
            /**
             * The three freight figures are sent separately; totaltransfee is not computed from
             * transfee and discounttransfee here, so it holds whatever the server returns.
             */
            private BigDecimal transfee;
            private BigDecimal discounttransfee;
            private BigDecimal totaltransfee;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getWarning() {
                return warning;
            }

            public BigDecimal getTransfee() {
                return transfee;
            }

            public BigDecimal getDiscounttransfee() {
                return discounttransfee;
            }

            public BigDecimal getTotaltransfee() {
                return totaltransfee;
            }
        }

        /** 订单商品 */
        public static class ItemListBean {
        }

        public static class CouponBean {
            private ComplementBean complement;
            private List<UsableListBean> usableList;
            private List<UnusableListBean> unusableList;

            public ComplementBean getComplement() {
                return complement;
            }

            public List<UsableListBean> getUsableList() {
                return usableList;
            }

            public List<UnusableListBean> getUnusableList() {
                return unusableList;
            }

            /**
             * complement holds its own usableCoupon list with two texts; it is kept apart from
             * usableList, and nothing here relates the two lists.
             */
            public static class ComplementBean {
                private List<UsableCouponBean> usableCoupon;
                private String returnCouponText;
                private String usableCouponText;

                public List<UsableCouponBean> getUsableCoupon() {
                    return usableCoupon;
                }

                public String getReturnCouponText() {
                    return returnCouponText;
                }

                public String getUsableCouponText() {
                    return usableCouponText;
                }

                public static class UsableCouponBean {
                }
            }

            /** 可用优惠券 */
            public static class UsableListBean {
                /**
                 * Only usable coupons carry an id, a boxed Long that may be null; unusable entries
                 * have no id.
                 */
                private Long id;
                private String name;
                /**
                 * Validity times and the threshold text are strings as sent; no date parsing or
                 * threshold check happens here.
                 */
                private String validStartTime;
                private String validEndTime;
                private String discountThresholdText;
                /**
                 * discountAmount is the BigDecimal amount; discountThresholdText is only a label
                 * and is not compared with any price.
                 */
                private BigDecimal discountAmount;
                private String useRule;

                public Long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getValidStartTime() {
                    return validStartTime;
                }

                public String getValidEndTime() {
                    return validEndTime;
                }

                public String getDiscountThresholdText() {
                    return discountThresholdText;
                }

                public BigDecimal getDiscountAmount() {
                    return discountAmount;
                }

                public String getUseRule() {
                    return useRule;
                }
            }

            /** 不可用优惠券 */
            public static class UnusableListBean {
                /**
                 * Mirrors the usable coupon without id and useRule, and adds the unusableReason
                 * text.
                 */
                private String name;
                private String validStartTime;
                private String validEndTime;
                private String discountThresholdText;
                private BigDecimal discountAmount;
                private String unusableReason;

                public String getName() {
                    return name;
                }

                public String getValidStartTime() {
                    return validStartTime;
                }

                public String getValidEndTime() {
                    return validEndTime;
                }

                public String getDiscountThresholdText() {
                    return discountThresholdText;
                }

                public BigDecimal getDiscountAmount() {
                    return discountAmount;
                }

                public String getUnusableReason() {
                    return unusableReason;
                }
            }
        }
    }
}
