package com.zenrotor.user.wallet.withdrawalbalance;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 提现申请结果：POST /client/member/mine/cashOut/apply
 * {"code":200,"msg":"提现申请已提交"}
 */
public class CashOutApplyResult extends BaseBean {
}
