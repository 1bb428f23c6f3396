/*
 * Callbacks the presenter uses to drive the address list: loading and error display, refresh and
 * load-more state, and the results of listing, setting a default and deleting.
 */
package com.zenrotor.user.address.list

interface AddressListView {
    fun showRefreshing()

    fun showLoading()

    fun hideLoading()

    fun showErrTip(err: String)

    fun hasData(hasData: Boolean)

    fun finishRefreshing()

    fun finishLoadMore(noMore: Boolean)

    fun onRefreshList(addressListResult: AddressListResult?)

    fun onAppendList(addressListResult: AddressListResult?)

    fun onDefault(defaultResult: DefaultResult?)

    fun onDelete(deleteResult: DeleteResult?)
}
