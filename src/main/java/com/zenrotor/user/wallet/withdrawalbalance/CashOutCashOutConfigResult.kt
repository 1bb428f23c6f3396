/*
 * Gson target for the config response. Code 200 marks success, and data holds the settings.
 */
package com.zenrotor.user.wallet.withdrawalbalance

data class CashOutCashOutConfigResult(
    val code: Int,
    val data: Data,
    val msg: String,
    val reqId: String,
    val serverTime: String
)
