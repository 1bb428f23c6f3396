/*
 * Holds the logistics company rows and their total; callers read each company's name through
 * getName, and rows is null when the response has none.
 */
package com.zenrotor.user.order.logisticsselection;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流公司
 */
public class LogisticsCompanyResult extends BaseBean {

    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
        private Long id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
