/*
 * SMS code send result whose data carries only a uuid. The verification screen keeps that uuid
 * after a code-200 response and sends it with login.
 */
package com.zenrotor.user.login.password;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 短信验证码发送结果：{"code":200,"msg":"","data":{"uuid":"..."}}
 */
public class CaptchaResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /*短信验证码的uuid，登录时带上*/
        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
