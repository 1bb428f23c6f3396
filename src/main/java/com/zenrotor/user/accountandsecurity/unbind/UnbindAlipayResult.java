package com.zenrotor.user.accountandsecurity.unbind;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 解绑支付宝结果：POST /client/member/mine/memberInfo/unbindAlipay
 * {"code":200,"msg":"解绑成功"}
 */
public class UnbindAlipayResult extends BaseBean {
}
