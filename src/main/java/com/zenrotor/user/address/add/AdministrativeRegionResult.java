package com.zenrotor.user.address.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 全国省市区（行政区划）
 */
public class AdministrativeRegionResult extends BaseBean {

    public static class RowsBean {
        public String name;
        public boolean selected;

        public String getName() {
            return name;
        }
    }
}
