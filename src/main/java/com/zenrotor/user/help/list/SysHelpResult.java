/*
 * One page of rows, each with an id, title and creation time string, plus a long total over all
 * pages.
 */
package com.zenrotor.user.help.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 帮助中心列表（分页）
 */
public class SysHelpResult extends BaseBean {

    private List<RowsBean> rows;
    /**
     * Counts every page, while rows holds only this one.
     */
    private long total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public long getTotal() {
        return total;
    }

    public static class RowsBean {
        private Long id;
        private String title;
        /**
         * Creation time as received, unparsed.
         */
        private String createTime;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
