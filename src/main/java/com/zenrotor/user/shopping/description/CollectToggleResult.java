/*
 * Reply to the favourite toggle. data.status is the int the server returns after toggling, and it
 * reads 0 if absent.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 收藏与取消收藏商品
 */
public class CollectToggleResult extends BaseBean {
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
