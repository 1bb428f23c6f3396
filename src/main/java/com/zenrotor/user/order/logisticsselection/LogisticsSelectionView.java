/*
 * Callbacks the presenter drives on the main thread: list results, refresh and load-more
 * completion, error tips and a loading indicator.
 */
package com.zenrotor.user.order.logisticsselection;

public interface LogisticsSelectionView {

    void onRefreshList(LogisticsCompanyResult result);

    void onAppendList(LogisticsCompanyResult result);

    void finishRefreshing();

    void finishLoadMore(boolean ishasList);

    void showRefreshing();

    void showErrTip(String hintMsg);

    void showLoading();

    void hideLoading();

}
