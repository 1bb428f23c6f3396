package com.zenrotor.user.address.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 新增地址
 */
public class AddressResult extends BaseBean {
}
