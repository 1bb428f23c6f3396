/*
 * Wraps a single int status for a shop's collection state under data. It is set only reflectively,
 * since there are no setters.
 */
package com.zenrotor.user.shopping.productdetails;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 店铺收藏状态
 */
public class MemberCollectStatusResult extends BaseBean {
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
