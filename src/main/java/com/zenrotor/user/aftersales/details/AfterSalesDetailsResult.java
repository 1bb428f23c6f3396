/*
 * Holds one after-sale request's details: status, shop name and avatar, order id, quantity, refund
 * amount, handling result, reason, creation time, attached images and video, and a snapshot of the
 * product concerned. Every field is private with a getter and no setter, so callers only read the
 * object.
 */
package com.zenrotor.user.aftersales.details;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;

/**
 * 售后详情：GET /client/huaeb/mine/aftersale/{id}
 * {"code":200,"msg":"","data":{"status":1,"shopName":"..","shopAvatar":"..","orderId":"..","quantity":2,
 * "refundAmount":null,"handleResult":"..","reason":"..","createTime":"..","images":"a,b","video":"..","product":{..}}}
 */
public class AfterSalesDetailsResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * status and quantity are primitives and read 0 when unset.
         */
        private int status;
        private String shopAvatar;
        private String shopName;
        private String orderId;
        private int quantity;
        /**
         * BigDecimal keeps the amount exact. It can be null, as in the sample where refundAmount
         * is null, so check it before formatting.
         */
        private BigDecimal refundAmount;
        private String handleResult;
        private String reason;
        private String createTime;
        /**
         * images is one comma-separated string, so "a,b" holds two image references. Callers split
         * it themselves.
         */
        private String images;
        private String video;
        private ProductBean product;

        public int getStatus() {
            return status;
        }

        public String getShopAvatar() {
            return shopAvatar;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getQuantity() {
            return quantity;
        }

        public BigDecimal getRefundAmount() {
            return refundAmount;
        }

        public String getHandleResult() {
            return handleResult;
        }

        public String getReason() {
            return reason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImages() {
            return images;
        }

        public String getVideo() {
            return video;
        }

        public ProductBean getProduct() {
            return product;
        }

        /**
         * Product snapshot: the cover and category name, grading attributes kept as strings, and
         * the price as BigDecimal.
         */
        public static class ProductBean {
            private String cover;
            private String categoryName;
            private String level;
            private String norm;
            private String color;
            private String maturity;
            private String length;
            /**
             * The price can be null like any boxed field here.
             */
            private BigDecimal price;

            public String getCover() {
                return cover;
            }

            public String getCategoryName() {
                return categoryName;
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
