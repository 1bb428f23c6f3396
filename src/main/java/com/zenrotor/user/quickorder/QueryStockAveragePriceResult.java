/*
 * Holds the stock count and average price that the server reports for one category at a given norm
 * and level. stock reads 0 and averagePrice reads null when absent.
 */
package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;

/**
 * 叫货：品类在某等级下的库存与均价
 */
public class QueryStockAveragePriceResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BigDecimal averagePrice;
        private int stock;

        public BigDecimal getAveragePrice() {
            return averagePrice;
        }

        public int getStock() {
            return stock;
        }
    }
}
