package com.zenrotor.user.order.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 确认收货
 */
public class OrderReceiveResult extends BaseBean {
}
