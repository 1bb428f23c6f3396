/*
 * Holds the per-page prompt texts sent in a response: the wrapper adds one data object to the
 * BaseBean fields, and the nested bean carries one string for each of four pages, read through
 * getters only.
 */
package com.zenrotor.user.marketingInformation;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 营销信息（各页面的提示语）
 */
public class MarketingInformationResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String home;
        private String trading;
        private String cart;
        private String orderConfirm;

        public String getHome() {
            return home;
        }

        public String getTrading() {
            return trading;
        }

        public String getCart() {
            return cart;
        }

        public String getOrderConfirm() {
            return orderConfirm;
        }
    }
}
