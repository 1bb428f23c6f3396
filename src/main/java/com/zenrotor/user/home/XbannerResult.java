/*
 * Home carousel response: an int total and rows that each hold an id, a picture URL, a theme
 * picture URL and a target URL. Only getters exist, so the fields are set from outside the class.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

/**
 * 首页轮播图
 */
public class XbannerResult extends BaseBean {
    /**
     * total is held separately from rows and is not derived from the list's size.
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
        private String picUrl;
        private String themePicUrl;
        private String targetUrl;

        public Long getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getThemePicUrl() {
            return themePicUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }
}
