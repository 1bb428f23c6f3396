/*
 * Callbacks that HallListPresenter uses to drive the hall list screen, each invoked on the main
 * thread; finishLoadMore(true) signals no further pages, and false leaves paging open.
 */
package com.zenrotor.user.hall.list

import com.zenrotor.user.mine.OperationServiceResult

interface HallListView {
    fun showLoading()
    fun hideLoading()
    fun showErrTip(err: String?)
    fun showRefreshing()
    fun finishRefreshing()
    fun finishLoadMore(noMore: Boolean)
    fun hasData(hasData: Boolean)
    fun onRefreshList(hallListResult: HallListResult?)
    fun onAppendList(hallListResult: HallListResult?)
    fun onHallSort(hallSortResult: HallSortResult?)
    fun onOperationService(operationService: OperationServiceResult?)
}
