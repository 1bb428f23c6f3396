/*
 * Callbacks the presenter uses to hand results, errors and loading state to the splash screen,
 * which implements all six.
 */
package com.zenrotor.user.splash

import com.zenrotor.user.home.DefaultRegionResult

interface AuthorizationTipsView {
    fun onAuthorizationTipsData(authorizationTipsResult: AuthorizationTipsResult)
    fun OnCheckAppVersion(checkAppVersionResult: CheckAppVersionResult)
    fun onDefaultRegion(regionResult: DefaultRegionResult)
    fun showErrTip(err: String?)
    fun showLoading()
    fun hideLoading()
}
