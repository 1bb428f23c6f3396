package com.zenrotor.user.offlineflowershop;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 线下花店申请提交
 */
public class FlowerShopApplyApplyResult extends BaseBean {
}
