/*
 * One page of the user's coupons: the overall count plus this page's rows, each with display text
 * for threshold and validity, an amount, HTML usage rules and a status code.
 */
package com.zenrotor.user.discountcoupons.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的优惠券列表（分页）
 */
public class DiscountCouponsListResult extends BaseBean {

    /**
     * Count over all pages, which can be larger than the size of rows on one page.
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
        private String name;
        /** 使用门槛说明，如“满100可用” */
        private String discountThresholdText;
        /**
         * Both validity bounds are kept as strings exactly as received; no date parsing happens
         * here.
         */
        private String validStartTime;
        private String validEndTime;
        private BigDecimal discountAmount;
        /** 使用规则（HTML） */
        private String useRule;
        /** 1 未使用，2 已使用，3 已失效 */
        private int status;

        public String getName() {
            return name;
        }

        public String getDiscountThresholdText() {
            return discountThresholdText;
        }

        public String getValidStartTime() {
            return validStartTime;
        }

        public String getValidEndTime() {
            return validEndTime;
        }

        public BigDecimal getDiscountAmount() {
            return discountAmount;
        }

        /**
         * Returns the markup unrendered; displaying it is up to the caller.
         */
        public String getUseRule() {
            return useRule;
        }

        /**
         * Raw int; values outside the three documented codes pass through unchecked.
         */
        public int getStatus() {
            return status;
        }
    }
}
