/*
 * Data holder that Gson fills from a response: an envelope of code, message, request id and server
 * time around a DataBean. DataBean groups an incentive rule with sale and shop tiers, a self
 * section with first and more settings plus priced items, a share section, and an int tag. Every
 * class only stores values, and nothing is validated or computed here. The nested classes all
 * implement Serializable, so the whole tree can be serialized together with the outer object.
 */
package com.zenrotor.user.flowerposter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DistributioConfigurationResult implements Serializable {

    /**
     * Gson leaves an int field at 0 when its key is missing, so an absent code cannot be told
     * apart from a code of 0.
     */
    private int code;
    private DataBean data;
    private String msg;
    private String reqId;
    /**
     * Kept as the text received; it is not parsed into a time here.
     */
    private String serverTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Payload object, null when the response has no data key, so callers need to check getData
     * before use. It and each nested class implement Serializable because Java serialization of
     * the outer object fails with NotSerializableException on any field whose class does not.
     */
    public static class DataBean implements Serializable {

        private IncentiveRuleBean incentiveRule;
        private SelfBean self;
        private ShareBean share;
        /**
         * A primitive, so a missing tag reads as 0.
         */
        private int tag;

        public IncentiveRuleBean getIncentiveRule() {
            return incentiveRule;
        }

        public void setIncentiveRule(IncentiveRuleBean incentiveRule) {
            this.incentiveRule = incentiveRule;
        }

        public SelfBean getSelf() {
            return self;
        }

        public void setSelf(SelfBean self) {
            this.self = self;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * Two lists of tiers; a list is null, not empty, when its key is absent.
         */
        public static class IncentiveRuleBean implements Serializable {
            /**
             * Gson fills these lists in JSON array order, so tier order is whatever the server
             * sends; no sorting is done.
             */
            private List<SaleListBean> saleList;
            private List<ShopListBean> shopList;

            public List<SaleListBean> getSaleList() {
                return saleList;
            }

            public void setSaleList(List<SaleListBean> saleList) {
                this.saleList = saleList;
            }

            public List<ShopListBean> getShopList() {
                return shopList;
            }

            public void setShopList(List<ShopListBean> shopList) {
                this.shopList = shopList;
            }

            /**
             * One tier bounded by decimal sale amounts; BigDecimal keeps such amounts exact where
             * double would round them.
             */
            public static class SaleListBean implements Serializable {

                /**
                 * award and award2 are separate amounts on the same tier; nothing here derives one
                 * from the other or requires both to be present.
                 */
                private BigDecimal award;
                private BigDecimal award2;
                private String descr;
                /**
                 * minSale and maxSale are stored as sent; no order between them and no overlap
                 * between tiers is enforced here.
                 */
                private BigDecimal maxSale;
                private BigDecimal minSale;

                public BigDecimal getAward() {
                    return award;
                }

                public void setAward(BigDecimal award) {
                    this.award = award;
                }

                public BigDecimal getAward2() {
                    return award2;
                }

                public void setAward2(BigDecimal award2) {
                    this.award2 = award2;
                }

                public String getDescr() {
                    return descr;
                }

                public void setDescr(String descr) {
                    this.descr = descr;
                }

                public BigDecimal getMaxSale() {
                    return maxSale;
                }

                public void setMaxSale(BigDecimal maxSale) {
                    this.maxSale = maxSale;
                }

                public BigDecimal getMinSale() {
                    return minSale;
                }

                public void setMinSale(BigDecimal minSale) {
                    this.minSale = minSale;
                }
            }

            /**
             * Same shape as SaleListBean, but bounded by counts instead of decimal amounts.
             */
            public static class ShopListBean implements Serializable {

                private BigDecimal award;
                private BigDecimal award2;
                private String descr;
                /**
                 * Boxed Long, so a missing bound is null and stays distinct from 0.
                 */
                private Long maxCount;
                private Long minCount;

                public BigDecimal getAward() {
                    return award;
                }

                public void setAward(BigDecimal award) {
                    this.award = award;
                }

                public BigDecimal getAward2() {
                    return award2;
                }

                public void setAward2(BigDecimal award2) {
                    this.award2 = award2;
                }

                public String getDescr() {
                    return descr;
                }

                public void setDescr(String descr) {
                    this.descr = descr;
                }

                public Long getMaxCount() {
                    return maxCount;
                }

                public void setMaxCount(Long maxCount) {
                    this.maxCount = maxCount;
                }

                public Long getMinCount() {
                    return minCount;
                }

                public void setMinCount(Long minCount) {
                    this.minCount = minCount;
                }
            }
        }

        /**
         * Settings in two groups that share a first or more prefix, each with its own description,
         * title, mode and maximum award.
         */
        public static class SelfBean implements Serializable {

            private String firstDescr;
            private BigDecimal firstMaxAward;
            /**
             * firstMode and moreMode are primitives and read as 0 when missing; this class gives
             * no meaning to their values.
             */
            private int firstMode;
            private String firstTitle;
            private BigDecimal firstValue;
            private String moreDescr;
            /**
             * Each group keeps its own maximum award; no cap is applied across groups here.
             */
            private BigDecimal moreMaxAward;
            private int moreMode;
            private String moreTitle;
            /**
             * Price-bounded entries that belong to the more group; null when the key is absent.
             */
            private List<MoreItemsBean> moreItems;

            public String getFirstDescr() {
                return firstDescr;
            }

            public void setFirstDescr(String firstDescr) {
                this.firstDescr = firstDescr;
            }

            public BigDecimal getFirstMaxAward() {
                return firstMaxAward;
            }

            public void setFirstMaxAward(BigDecimal firstMaxAward) {
                this.firstMaxAward = firstMaxAward;
            }

            public int getFirstMode() {
                return firstMode;
            }

            public void setFirstMode(int firstMode) {
                this.firstMode = firstMode;
            }

            public String getFirstTitle() {
                return firstTitle;
            }

            public void setFirstTitle(String firstTitle) {
                this.firstTitle = firstTitle;
            }

            public BigDecimal getFirstValue() {
                return firstValue;
            }

            public void setFirstValue(BigDecimal firstValue) {
                this.firstValue = firstValue;
            }

            public String getMoreDescr() {
                return moreDescr;
            }

            public void setMoreDescr(String moreDescr) {
                this.moreDescr = moreDescr;
            }

            public BigDecimal getMoreMaxAward() {
                return moreMaxAward;
            }

            public void setMoreMaxAward(BigDecimal moreMaxAward) {
                this.moreMaxAward = moreMaxAward;
            }

            public int getMoreMode() {
                return moreMode;
            }

            public void setMoreMode(int moreMode) {
                this.moreMode = moreMode;
            }

            public String getMoreTitle() {
                return moreTitle;
            }

            public void setMoreTitle(String moreTitle) {
                this.moreTitle = moreTitle;
            }

            public List<MoreItemsBean> getMoreItems() {
                return moreItems;
            }

            public void setMoreItems(List<MoreItemsBean> moreItems) {
                this.moreItems = moreItems;
            }

            /**
             * Each entry holds a minPrice, a maxPrice and a value; the bounds are not checked
             * against each other.
             */
            public static class MoreItemsBean implements Serializable {

                private BigDecimal maxPrice;
                private BigDecimal minPrice;
                private BigDecimal value;

                public BigDecimal getMaxPrice() {
                    return maxPrice;
                }

                public void setMaxPrice(BigDecimal maxPrice) {
                    this.maxPrice = maxPrice;
                }

                public BigDecimal getMinPrice() {
                    return minPrice;
                }

                public void setMinPrice(BigDecimal minPrice) {
                    this.minPrice = minPrice;
                }

                public BigDecimal getValue() {
                    return value;
                }

                public void setValue(BigDecimal value) {
                    this.value = value;
                }
            }
        }

        /**
         * Repeats the first group of SelfBean with an extra firstValue2 and has no more group.
         */
        public static class ShareBean implements Serializable {

            private String firstDescr;
            private BigDecimal firstMaxAward;
            private int firstMode;
            private String firstTitle;
            private BigDecimal firstValue;
            /**
             * Null when absent, like the other BigDecimal fields.
             */
            private BigDecimal firstValue2;

            public String getFirstDescr() {
                return firstDescr;
            }

            public void setFirstDescr(String firstDescr) {
                this.firstDescr = firstDescr;
            }

            public BigDecimal getFirstMaxAward() {
                return firstMaxAward;
            }

            public void setFirstMaxAward(BigDecimal firstMaxAward) {
                this.firstMaxAward = firstMaxAward;
            }

            public int getFirstMode() {
                return firstMode;
            }

            public void setFirstMode(int firstMode) {
                this.firstMode = firstMode;
            }

            public String getFirstTitle() {
                return firstTitle;
            }

            public void setFirstTitle(String firstTitle) {
                this.firstTitle = firstTitle;
            }

            public BigDecimal getFirstValue() {
                return firstValue;
            }

            public void setFirstValue(BigDecimal firstValue) {
                this.firstValue = firstValue;
            }

            public BigDecimal getFirstValue2() {
                return firstValue2;
            }

            public void setFirstValue2(BigDecimal firstValue2) {
                this.firstValue2 = firstValue2;
            }
        }
    }
}
