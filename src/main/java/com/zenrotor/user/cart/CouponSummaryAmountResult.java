/*
 * Carries the user's unused coupon count in data.unused, alongside the fields inherited from
 * BaseBean.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 优惠券数量和总金额
 */
public class CouponSummaryAmountResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is a primitive int, so it reads 0 when never set.
         */
        private int unused;

        public int getUnused() {
            return unused;
        }
    }
}
