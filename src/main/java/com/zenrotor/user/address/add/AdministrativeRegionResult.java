/*
 * Holds a list of region rows, each with a string id and name. Every row field is public, and
 * selected has no getter, so callers read and flip it directly.
 */
package com.zenrotor.user.address.add;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 全国省市区（行政区划）
 */
public class AdministrativeRegionResult extends BaseBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        public String id;
        public String name;
        public boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
