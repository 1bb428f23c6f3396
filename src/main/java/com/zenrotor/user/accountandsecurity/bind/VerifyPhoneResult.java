package com.zenrotor.user.accountandsecurity.bind;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 手机号验证结果：POST /client/member/mine/memberInfo/verifyPhone
 * {"code":200,"msg":"验证成功"}
 */
public class VerifyPhoneResult extends BaseBean {
}
