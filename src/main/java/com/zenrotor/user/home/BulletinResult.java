/*
 * One page of entries, each with an id, a type code, title, content, cover and creation time, plus
 * a total over all pages.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告与资讯列表
 */
public class BulletinResult extends BaseBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Serializable, so a row can travel in an Intent extra; every field is a Long, int or String.
     */
    public static class RowsBean implements Serializable {
        private Long id;
        /** 41 公告，42 资讯 */
        private int type;
        private String title;
        private String content;
        private String cover;
        private String createTime;

        public Long getId() {
            return id;
        }

        /**
         * Raw code; values other than the two documented ones pass through unchanged.
         */
        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
