package com.zenrotor.user.address.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 删除地址
 */
public class DeleteResult extends BaseBean {
}
