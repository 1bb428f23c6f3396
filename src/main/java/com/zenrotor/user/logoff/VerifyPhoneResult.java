package com.zenrotor.user.logoff;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 短信验证码校验结果：{"code":200,"msg":""}
 */
public class VerifyPhoneResult extends BaseBean {
}
