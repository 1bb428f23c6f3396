/*
 * Holds a shop's goods categories as a list under data, each with a Long id and a name.
 * ShopSortFragment shows the names and hands a tapped entry to its activity.
 */
package com.zenrotor.user.shopping.shopsort;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 店铺的商品分类
 */
public class ShopSecondaryClassificationResult extends BaseBean {

    /**
     * Null when absent. The fragment checks for that before copying.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
