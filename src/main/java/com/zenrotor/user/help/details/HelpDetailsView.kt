/*
 * Callbacks that HelpDetailsPresenter uses to report loading state, errors and the fetched
 * article.
 */
package com.zenrotor.user.help.details

interface HelpDetailsView {
    fun onHelpDetails(helpDetailsResult: HelpDetailsResult?)
    fun showLoading()
    fun hideLoading()
    fun showErrTip(err: String?)
}
