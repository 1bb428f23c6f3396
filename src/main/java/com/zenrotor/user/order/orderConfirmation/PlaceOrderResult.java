/*
 * Wraps the order-placing response; its nested data object carries only the new order's id, read
 * through getData and then getOrderId.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 提交订单
 */
public class PlaceOrderResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
