package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 叫货清单加入购物车
 */
public class CommonListSubmitCartResult extends BaseBean {
}
