/*
 * Holds the callbacks MinePresenter drives on the main thread: loading state, error text and one
 * success callback per request.
 */
package com.zenrotor.user.mine

interface MineView {
    fun showErrTip(err: String?)

    fun showLoading()

    fun hideLoading()

    fun onMineResult(mineResult: MineResult?)

    //关于我们
    fun onSettingAboutUs(settingAboutUs: SettingAboutUsResult?)

    //客服
    fun onOperationService(operationService: OperationServiceResult?)
}
