/*
 * Wraps a single int status under data. The fields have no setters or constructors, so they can
 * only be set by reflection, such as a JSON library filling the object.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 商品收藏状态
 */
public class QueryCollectionStatusResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
