package com.zenrotor.user.address.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 设为默认地址
 */
public class DefaultResult extends BaseBean {
}
