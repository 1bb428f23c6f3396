/*
 * Holds a paged list of first-order benefit rows with a total count; rows is null when absent, and
 * total then reads 0.
 */
package com.zenrotor.user.order.benefit;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首单福利
 */
public class FirstOrderBenefitsResult extends BaseBean {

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
    }
}
