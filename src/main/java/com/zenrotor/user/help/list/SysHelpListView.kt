package com.zenrotor.user.help.list

/**
 * Callbacks that SysHelpPresenter drives from the main thread to update indicators, list contents,
 * error text and the empty state.
 */
interface SysHelpListView {
    fun showLoading()
    fun hideLoading()

    fun showRefreshing()
    fun finishRefreshing()

    fun finishLoadMore(noMore:Boolean)

    fun onRefreshList(sysHelpResult: SysHelpResult?)
    fun onAppendList(sysHelpResult: SysHelpResult?)

    fun showErrTip(err:String?)
    fun hasData(hasData: Boolean)
}
