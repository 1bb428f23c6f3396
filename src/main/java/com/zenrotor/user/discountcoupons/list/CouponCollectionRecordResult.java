/*
 * Response body holding a list of coupons, each with a name, amount, threshold amount, validity in
 * days and a type code that callers may overwrite through setType.
 */
package com.zenrotor.user.discountcoupons.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 可领取的优惠券（领取记录）
 */
public class CouponCollectionRecordResult extends BaseBean {

    /**
     * getData hands back this list itself, not a copy, so callers share it and any change they
     * make shows up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * BigDecimal keeps money exact; compare with compareTo, since equals also checks scale, so
         * 10 and 10.00 are not equal.
         */
        private BigDecimal discountAmount;
        /** 满多少可用 */
        private BigDecimal discountThreshold;
        /** 领取后有效天数 */
        private int days;
        /** 优惠券类型：为 -1 时由调用方指定 */
        private int type;

        public String getName() {
            return name;
        }

        public BigDecimal getDiscountAmount() {
            return discountAmount;
        }

        public BigDecimal getDiscountThreshold() {
            return discountThreshold;
        }

        public int getDays() {
            return days;
        }

        public int getType() {
            return type;
        }

        /**
         * The only setter in the class, letting code fill in a concrete type after the object has
         * been parsed.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
