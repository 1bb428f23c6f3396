/*
 * Holds one page of the member's after-sale requests: rows for this page and a total from the
 * response. Each row carries the request and order ids, a status code, a quantity, an optional
 * refund amount and a product summary.
 */
package com.zenrotor.user.aftersales.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的售后分页：GET /client/huaeb/mine/aftersale/page
 * {"code":200,"msg":"","rows":[{"id":"..","orderId":"..","status":1,"quantity":2,"refundAmount":null,"product":{..}}],"total":1}
 * status 1 待处理，2 已完成，3 已拒绝
 */
public class AfterServiceListResult extends BaseBean {

    private List<RowsBean> rows;
    /**
     * A primitive, so it reads 0 when unset.
     */
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean {
        private String id;
        private String orderId;
        /**
         * Compare against the codes listed in the class comment. 0, which is the unset value, is
         * not one of them.
         */
        private int status;
        private int quantity;
        /**
         * Can be null, as in the sample row, so check it before showing an amount.
         */
        private BigDecimal refundAmount;
        private ProductBean product;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }

        public int getQuantity() {
            return quantity;
        }

        public BigDecimal getRefundAmount() {
            return refundAmount;
        }

        public ProductBean getProduct() {
            return product;
        }

        /**
         * Unlike the product in the detail response, this one carries a name instead of a
         * categoryName. Price is a BigDecimal that can be null.
         */
        public static class ProductBean {
            private String name;
            private String level;
            private String norm;
            private String color;
            private String maturity;
            private String length;
            private BigDecimal price;
            private String cover;

            public String getName() {
                return name;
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

            public String getCover() {
                return cover;
            }
        }
    }
}
