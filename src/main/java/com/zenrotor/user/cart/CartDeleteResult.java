package com.zenrotor.user.cart;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 删除购物车商品
 */
public class CartDeleteResult extends BaseBean {
}
