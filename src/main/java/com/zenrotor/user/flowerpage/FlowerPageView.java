/*
 * Callbacks through which the presenter drives the product list screen: loading and refresh
 * indicators, load-more end state, errors and results.
 */
package com.zenrotor.user.flowerpage;

public interface FlowerPageView {
    void showLoading();

    void hideLoading();

    void showRefreshing();

    void finishRefreshing();

    void finishLoadMore(boolean b);

    // 数据是否为空
    void hasData(boolean b);

    void showErrTip(String err);

    void onRefreshList(FlowerPageResult result);

    void onAppendList(FlowerPageResult result);
}
