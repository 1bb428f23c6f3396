/*
 * Public-field list of entries, each with an id and a name.
 */
package com.zenrotor.user.hall.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 交易大厅左侧分类菜单
 */
public class HallSortResult extends BaseBean {

    public List<RowsBean> rows;

    public static class RowsBean {
        public Long id;
        public String name;
        /**
         * A plain flag, false by default, that callers can set.
         */
        public boolean selected;
    }
}
