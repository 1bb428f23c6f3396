package com.zenrotor.user.quickorder.shoppinglists;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 删除常用清单
 */
public class CommonListDeleteResult extends BaseBean {
}
