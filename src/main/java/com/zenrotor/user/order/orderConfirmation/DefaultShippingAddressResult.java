package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 默认收货地址
 */
public class DefaultShippingAddressResult extends BaseBean {

    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean {
        private Long id;

        public Long getId() {
            return id;
        }
    }
}
