/*
 * Callbacks driven by the presenter on the main thread: loading state, error text and the two
 * success results.
 */
package com.zenrotor.user.wallet.withdrawalbalance

interface CashOutApplyView {
    fun showLoading();

    fun hideLoading();

    fun showErrTip(err: String?);

    fun onCashOutApply(cashOutApplyResult: CashOutApplyResult?);

    fun onCashOutCashOutConfig(cashOutApplyResult: CashOutCashOutConfigResult?);
}
