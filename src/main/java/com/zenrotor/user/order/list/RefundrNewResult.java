package com.zenrotor.user.order.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 申请退款
 */
public class RefundrNewResult extends BaseBean {
}
