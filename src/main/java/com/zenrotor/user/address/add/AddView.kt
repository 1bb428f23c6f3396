/*
 * Main-thread callbacks that AddPresenter uses for loading state, errors and the added address.
 */
package com.zenrotor.user.address.add

interface AddView {

    fun showLoading()

    fun hideLoading()

    fun showErrTip(err: String?)

    fun onAdd(addressResult: AddressResult?)

}
