package com.zenrotor.user.order.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 取消订单
 */
public class OrderCancelResult extends BaseBean {
}
