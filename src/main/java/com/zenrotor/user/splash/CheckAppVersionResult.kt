/*
 * Holds a version check reply: two Boolean flags that default to false, plus nullable url,
 * versionNo, versionDesc and remark strings.
 */
package com.zenrotor.user.splash

import com.zenrotor.user.config.entity.BaseBean

/**
 * 版本检测结果
 */
class CheckAppVersionResult : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var isUpdate: Boolean = false
        var isFource: Boolean = false
        var url: String? = null
        var versionNo: String? = null
        var versionDesc: String? = null
        var remark: String? = null
    }
}
