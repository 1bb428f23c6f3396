/*
 * Response with a list of entries, each holding an int tagId, a display name and a long count.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 各标签下的商品数量
 */
public class ClassificationQuantityResult extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int tagId;
        private String name;
        private long num;

        public int getTagId() {
            return tagId;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter, so code can replace a label after parsing while tagId and the count
         * stay as received.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
