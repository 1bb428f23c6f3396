/*
 * Main-thread callbacks from AboutPresenter: loading state, error text, and the about and
 * version-check results.
 */
package com.zenrotor.user.about

import com.zenrotor.user.splash.CheckAppVersionResult

interface AboutView {

    fun showLoading()

    fun hideLoading()

    fun showErrTip(err: String)

    fun onCaptchaData(aboutResult: AboutResult?)

    fun OnCheckAppVersion(checkAppVersionResult: CheckAppVersionResult?)
}
