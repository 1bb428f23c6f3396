/*
 * Holds the authorization-parameters response. Its data carries a single authInfo string, and both
 * data and authInfo stay null unless something fills them.
 */
package com.zenrotor.user.accountandsecurity.bind;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 支付宝授权参数：POST /client/alipayAuthorizationParams
 * {"code":200,"msg":"","data":{"authInfo":"..."}}
 */
public class AuthorizationParamsResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /*支付宝授权串，交给 AuthTask.authV2*/
        private String authInfo;

        public String getAuthInfo() {
            return authInfo;
        }
    }
}
