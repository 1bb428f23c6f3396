/*
 * Response wrapping one region with a boxed Long id and a name.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 默认服务区域
 */
public class DefaultRegionResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed Long, so a missing id is null rather than 0.
         */
        private Long regionId;
        private String regionName;

        public Long getRegionId() {
            return regionId;
        }

        public String getRegionName() {
            return regionName;
        }
    }
}
