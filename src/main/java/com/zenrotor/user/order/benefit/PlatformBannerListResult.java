/*
 * Holds the platform banner list: each entry pairs a picture URL with a target URL, and both are
 * read through getters on the data list.
 */
package com.zenrotor.user.order.benefit;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 平台轮播图
 */
public class PlatformBannerListResult extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picUrl;
        private String targetUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }
}
