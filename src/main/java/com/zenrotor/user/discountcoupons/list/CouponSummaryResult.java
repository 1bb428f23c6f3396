package com.zenrotor.user.discountcoupons.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 我的优惠券数量统计
 */
public class CouponSummaryResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 未使用 */
        private int unused;
        /** 已使用 */
        private int used;
        /** 已失效 */
        private int expired;

        public int getUnused() {
            return unused;
        }

        public int getUsed() {
            return used;
        }

        public int getExpired() {
            return expired;
        }
    }
}
