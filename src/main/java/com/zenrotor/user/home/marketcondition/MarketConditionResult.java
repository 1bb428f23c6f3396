/*
 * Home market quote response: a data list of categories, each with an id, a name, a BigDecimal
 * price and a BigDecimal percentage change. Unlike the paged results it has no total, and its list
 * sits under data rather than rows.
 */
package com.zenrotor.user.home.marketcondition;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页行情
 */
public class MarketConditionResult extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private Long categoryId;
        private String categoryName;
        private BigDecimal price;
        private BigDecimal diffPercent;

        public Long getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public BigDecimal getDiffPercent() {
            return diffPercent;
        }
    }
}
