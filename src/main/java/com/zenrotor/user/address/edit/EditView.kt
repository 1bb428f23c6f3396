/*
 * Callbacks the edit presenter uses for loading state, errors and the results of its two requests.
 */
package com.zenrotor.user.address.edit

/**编辑地址*/
interface EditView {
    fun  showLoading()
    fun  showErrTip(err: String?)
    fun  hideLoading()
    fun onEditAddress(editAddressResult: EditAddressResult?)
    fun onAddressDetails(addressDetailsResult: AddressDetailsResult?)
}
