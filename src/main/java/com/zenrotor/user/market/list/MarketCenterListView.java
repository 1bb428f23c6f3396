/*
 * Callbacks the market list presenter uses to drive the loading, refresh and load-more indicators
 * and to deliver categories, item pages or error text.
 */
package com.zenrotor.user.market.list;

public interface MarketCenterListView {

    void finishRefreshing();

    void showLoading();

    void showRefreshing();

    void hideLoading();

    void finishLoadMore(boolean success);

    void onBighuaebList(BighuaebListResult result);

    void onCategoryAllList(BighuaebListResult result);

    void onRefreshList(HuapageResult result);

    void onAppendList(HuapageResult result);

    void showErrTip(String msg);

}
