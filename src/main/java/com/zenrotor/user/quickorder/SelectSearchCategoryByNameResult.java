/*
 * Parsed reply to the search-by-name call. data is a list of matching categories, each with id,
 * name, norm and image; the list is null if the reply has no data.
 */
package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 叫货：按名称搜索的花材品类
 */
public class SelectSearchCategoryByNameResult extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A boxed Long, so the id is null rather than 0 when absent; it is the type that
         * getQueryStockAveragePrice takes as categoryId.
         */
        private Long id;
        private String name;
        private String norm;
        private String image;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNorm() {
            return norm;
        }

        public String getImage() {
            return image;
        }
    }
}
