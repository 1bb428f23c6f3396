package com.zenrotor.user.collect.shop;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 取消收藏店铺
 */
public class CancelOrderResult extends BaseBean {
}
