/*
 * Withdrawal settings within the config response, filled by Gson from matching JSON names.
 */
package com.zenrotor.user.wallet.withdrawalbalance

data class Data(
    val all: Boolean,
    val custom: Boolean,
    val customCeil: Int,
    val descr: String,
    val enabled: Boolean,
    val optionList: List<Int>,
    val threshold: Int
)
