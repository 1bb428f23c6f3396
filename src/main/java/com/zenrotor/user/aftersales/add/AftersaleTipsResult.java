/*
 * Holds four photo-hint texts, one for each after-sale reason: quality problem, damage, length
 * mismatch and other.
 */
package com.zenrotor.user.aftersales.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 售后拍照提示：GET /client/platform/setting/aftersaleTips
 * {"code":200,"msg":"","data":{"quality":"..","loss":"..","length":"..","other":".."}}
 */
public class AftersaleTipsResult extends BaseBean {

    /**
     * Fields are private with getters only and stay null unless set, so each hint needs a null
     * check before display.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /*质量问题*/
        private String quality;
        /*存在破损*/
        private String loss;
        /*长度不符*/
        private String length;
        /*其他*/
        private String other;

        public String getQuality() {
            return quality;
        }

        public String getLoss() {
            return loss;
        }

        public String getLength() {
            return length;
        }

        public String getOther() {
            return other;
        }
    }
}
