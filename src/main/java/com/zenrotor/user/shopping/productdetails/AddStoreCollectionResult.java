/*
 * Holds the reply to collecting or uncollecting a shop. Under data it carries a business id, a
 * business type and a status, all read through getters only.
 */
package com.zenrotor.user.shopping.productdetails;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 收藏与取消收藏店铺
 */
public class AddStoreCollectionResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * bizId is a Long and may be null, while bizType and status are ints that read 0 if never
         * set.
         */
        private Long bizId;
        private int bizType;
        private int status;

        public Long getBizId() {
            return bizId;
        }

        public int getBizType() {
            return bizType;
        }

        public int getStatus() {
            return status;
        }
    }
}
