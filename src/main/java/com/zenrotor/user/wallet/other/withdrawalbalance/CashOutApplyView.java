/*
 * Callbacks for the cash-out screen: loading state, error text and a successful application
 * result.
 */
package com.zenrotor.user.wallet.other.withdrawalbalance;

public interface CashOutApplyView {
    void showLoading();
    void hideLoading();
    void showErrTip(String errMsg);
    void onCashOutApply(CashOutApplyResult result);
}
