package com.zenrotor.user.order.complaint;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 投诉商家
 */
public class ComplaintResult extends BaseBean {
}
