/*
 * One page of grid-entry settings: a total plus rows, each with title, icon, link, colour, hot
 * tag, remark, sort, status, type, deleted flag and creator, updater and deleter audit fields.
 * Read-only: only getters, no logic.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

/**
 * 首页金刚区配置
 */
public class HomeCateGridResult extends BaseBean {
    /**
     * Counts every page; rows holds this page only.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private Long id;
        private String title;
        private String icon;
        /**
         * link and icon are raw strings that nothing here checks.
         */
        private String link;
        private String color;
        /**
         * Stored as a string with no interpretation here.
         */
        private String hotTag;
        private String remark;
        /**
         * sort, status, type and deleted are boxed Integers, so any of them may be null; unbox
         * only after a null check.
         */
        private Integer sort;
        private Integer status;
        private Integer type;
        private Integer deleted;
        private String creator;
        /**
         * Every time field stays a string as received, with no parsing.
         */
        private String createTime;
        private String updater;
        private String updateTime;
        private String deleter;
        private String deleteTime;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getColor() {
            return color;
        }

        public String getHotTag() {
            return hotTag;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getType() {
            return type;
        }

        public Integer getDeleted() {
            return deleted;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdater() {
            return updater;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getDeleter() {
            return deleter;
        }

        public String getDeleteTime() {
            return deleteTime;
        }
    }
}
