package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 添加常用清单
 */
public class CommonListResult extends BaseBean {
}
