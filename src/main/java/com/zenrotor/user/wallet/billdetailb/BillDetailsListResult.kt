/*
 * Holds one page of the bill details response. It carries a status code and message, the total row
 * count that the presenter compares against pages loaded, and that page's rows. Fields marked
 * @JvmField are exposed as plain Java fields, and the rest use generated accessors.
 */
package com.zenrotor.user.wallet.billdetailb

import java.io.Serializable
import java.math.BigDecimal

class BillDetailsListResult : Serializable {

    @JvmField
    var total: Int = 0
    @JvmField
    var code: Int = 0
    var reqId: String? = null
    var serverTime: String? = null
    @JvmField
    var msg: String? = null
    @JvmField
    var rows: List<RowsBean>? = null

    class RowsBean : Serializable {

        var bizExtra: String? = null
        var refId: String? = null
        @JvmField
        var bizType: String? = null
        var bizId: String? = null
        @JvmField
        var amount: BigDecimal? = null
        @JvmField
        var createTime: String? = null
        @JvmField
        var balance: BigDecimal? = null
        var status: Int = 0
        var id: String? = null
        var completeTime: String? = null
        var descr: String? = null
        var remark: String? = null

    }
}
