/*
 * Callbacks the bill details presenter drives: loading and refresh indicators, empty state, error
 * tips, and delivery of first or appended pages.
 */
package com.zenrotor.user.wallet.billdetailb

interface BillDetailsListView {
    fun finishLoadMore(noMore: Boolean)
    fun finishRefreshing()
    fun hasData(hasData: Boolean)
    fun showErrTip(err: String?)
    fun showLoading()
    fun hideLoading()
    fun showRefreshing()
    fun onRefreshList(billingListResult: BillDetailsListResult?)
    fun onAppendList(billingListResult: BillDetailsListResult?)
}
