package com.zenrotor.user.accountandsecurity.bind;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 绑定支付宝结果：POST /client/member/mine/memberInfo/modifyAlipay
 * {"code":200,"msg":"绑定成功"}
 */
public class ModifyAlipayResult extends BaseBean {
}
