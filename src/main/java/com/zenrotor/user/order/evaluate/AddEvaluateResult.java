package com.zenrotor.user.order.evaluate;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 添加评价
 */
public class AddEvaluateResult extends BaseBean {
}
