/*
 * Serializable holder for one page of the collected-products response, filled field by field. The
 * presenter treats code 200 as success, shows msg otherwise, and compares total with page size
 * times page number to decide whether more pages exist. Properties marked @JvmField are plain
 * public fields to Java callers instead of getter and setter pairs.
 */
package com.zenrotor.user.collect.goods

import java.io.Serializable
import java.math.BigDecimal

class ProductCollectionListResult : Serializable {
    /**
     * One collected product in the page, with its shop in shopInfo.
     */
    class RowsBean : Serializable {
        @JvmField
        var id: Long? = null
        @JvmField
        var shopId: Long? = null
        var pcode: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var cover: String? = null
        var sort: Long? = null
        var rank: Int = 0
        var categoryId: Long? = null
        var categoryName: String? = null
        @JvmField
        var shopInfo : ShopInfoBean?= null
        var intro: String? = null
        var images: String? = null
        var minq: Int = 0
        @JvmField
        var maxq: Int = 0
        @JvmField
        var stock: Int = 0
        @JvmField
        var weight: BigDecimal? = null
        var norm: String? = null
        @JvmField
        var price: BigDecimal? = null
        @JvmField
        var cartCount: Int = 0
        @JvmField
        var color: String? = null
        @JvmField
        var level: String? = null
        var maturity: String? = null
        var feature: String? = null
        var flaw: String? = null
        @JvmField
        var length: String? = null
        @JvmField
        var salesCount: Int = 0
        var status: Int = 0
        var createTime: String? = null

        /**
         * Shop that sells the product, nested in each row.
         */
        class ShopInfoBean : Serializable{
            var id: Long? = null
            var scode: String? = null
            @JvmField
            var logo: String? = null
            @JvmField
            var name: String? = null
            var close: String? = null
            var star: BigDecimal? = null
            var flags: List<String>? = null
        }

    }

    var reqId: String? = null
    @JvmField
    var total: Int = 0
    /**
     * Status code; 200 means success to the presenter.
     */
    @JvmField
    var code: Int = 0
    /**
     * Server message, shown to the user when code is not 200.
     */
    @JvmField
    var msg: String? = null
    var serverTime: String? = null
    /**
     * Rows of this page; the presenter treats null and empty alike as no data.
     */
    @JvmField
    var rows: List<RowsBean>? = null
}
