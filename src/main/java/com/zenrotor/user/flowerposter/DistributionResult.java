/*
 * Response wrapping one summary object with two reward amounts as BigDecimal and a shop count.
 */
package com.zenrotor.user.flowerposter;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;

/**
 * 分销汇总
 */
public class DistributionResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BigDecimal orderAward;
        /**
         * Boxed Integer, so it is null if unset; check before unboxing.
         */
        private Integer shopCount;
        private BigDecimal shopAward;

        public BigDecimal getOrderAward() {
            return orderAward;
        }

        public Integer getShopCount() {
            return shopCount;
        }

        public BigDecimal getShopAward() {
            return shopAward;
        }
    }
}
