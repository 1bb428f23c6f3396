/*
 * Login response whose data carries the token. The verification screen saves the token to User and
 * puts it in the Authorization header.
 */
package com.zenrotor.user.login.password;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 登录结果：{"code":200,"msg":"","data":{"token":"..."}}
 */
public class LogInResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /*登录凭证*/
        private String token;

        public String getToken() {
            return token;
        }
    }
}
