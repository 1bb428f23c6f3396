package com.zenrotor.user.address.edit;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 编辑地址
 */
public class EditAddressResult extends BaseBean {
}
