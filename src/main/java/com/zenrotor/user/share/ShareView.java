/*
 * Callbacks through which FlowerposterPresenter reports loading state, results and error messages
 * to the share screen.
 */
package com.zenrotor.user.share;

import com.zenrotor.user.home.ProductPageResult;

public interface ShareView {
    void hideLoading();

    //分享码/分享链接
    void onMemberInviteCode(MemberInviteCodeResult memberInviteCodeResult);

    //产品列表
    void onProductPage(ProductPageResult productPageResult);

    void showErrTip(String msg);

    void showLoading();
}
