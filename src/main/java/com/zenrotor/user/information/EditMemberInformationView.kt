/*
 * Callbacks the presenter calls on the main thread to show loading, errors, profile details and
 * edit results.
 */
package com.zenrotor.user.information

import com.zenrotor.user.mine.MineResult

interface EditMemberInformationView {

    fun showLoading()

    fun hideLoading()

    fun showErrTip(err: String)

    fun onMineResult(mineResult: MineResult)

    fun onEditMemberInformation(editMemberInformationResult: EditMemberInformationResult)


}
