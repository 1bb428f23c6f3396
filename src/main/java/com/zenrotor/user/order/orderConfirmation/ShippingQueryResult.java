package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 运费查询
 */
public class ShippingQueryResult extends BaseBean {
}
