/*
 * These are callbacks for showing loading and refresh states, ending load-more with a no-more
 * flag, delivering list or banner data, and showing error tips.
 */
package com.zenrotor.user.order.benefit;

public interface FirstOrderBenefitsView {

    void showRefreshing();
    
    void showLoading();

    void hideLoading();

    void finishRefreshing();

    void onRefreshList(FirstOrderBenefitsResult result);

    void finishLoadMore(boolean noMore);

    void onAppendList(FirstOrderBenefitsResult result);

    void showErrTip(String tip);

    void onPlatformBannerList(PlatformBannerListResult pageResult);

}
