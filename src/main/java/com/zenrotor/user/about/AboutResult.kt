/*
 * Holds the about-us response. Its data carries an image, an email, a contact way and a location
 * split into country, province, city, area and address. All of these are nullable and stay null
 * until they are set.
 */
package com.zenrotor.user.about

import com.zenrotor.user.config.entity.BaseBean

/**
 * 关于我们：GET /client/platform/setting/aboutUs
 * {"code":200,"msg":"","data":{"image":"","email":"","contactWay":"","location":{"country":"","province":"","city":"","area":"","address":""}}}
 */
class AboutResult : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var image: String? = null
        var email: String? = null
        var contactWay: String? = null
        var location: LocationBean? = null

        class LocationBean {
            var country: String? = null
            var province: String? = null
            var city: String? = null
            var area: String? = null
            var address: String? = null
        }
    }
}
