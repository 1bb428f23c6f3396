package com.zenrotor.user.wallet.withdrawalrecord

interface WithdrawalRecordListView {
    fun showRefreshing()
    fun showLoading()
    fun hideLoading()
    fun hasData(hasData: Boolean)
    fun onRefreshList(result: WithdrawalRecordListResult?)
    fun onAppendList(result: WithdrawalRecordListResult?)
    fun showErrTip(err: String?)
    fun finishRefreshing()
    fun finishLoadMore(noMore: Boolean)
}
