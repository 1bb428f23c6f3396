/*
 * Main-thread callbacks the wallet presenter drives: loading state, error text and each fetched
 * result.
 */
package com.zenrotor.user.wallet.details

import com.zenrotor.user.mine.MineResult

interface MyWalletView {
    fun showLoading()
    fun hideLoading()
    fun onMyWallet(mWalletResult: MyWalletResult?)
    fun showErrTip(err: String?)
    fun onMineResult(mineResult: MineResult?)
    fun onMemberInfoSocial(memberInfoSocialResult: MemberInfoSocialResult?)
}
