/*
 * Holds the authorization tip text as a nullable content string under a nullable data object.
 */
package com.zenrotor.user.splash

import com.zenrotor.user.config.entity.BaseBean

/**
 * 授权提示（用户协议与隐私政策）
 */
class AuthorizationTipsResult : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var content: String? = null
    }
}
