/*
 * One page of entries, each with an id, title and content, plus a total over all pages.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 平台活动列表
 */
public class ActivityListResult extends BaseBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Serializable, so a single row can be put into an Intent or Bundle; its fields are all Long
     * or String, which are Serializable too.
     */
    public static class RowsBean implements Serializable {
        private Long id;
        private String title;
        private String content;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
