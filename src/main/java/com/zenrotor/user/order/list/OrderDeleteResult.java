package com.zenrotor.user.order.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 删除订单
 */
public class OrderDeleteResult extends BaseBean {
}
