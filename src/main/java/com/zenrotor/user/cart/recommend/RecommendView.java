/*
 * Callbacks that RecommendPresenter invokes on the main thread; onAppendList may receive null
 * after a failed append, and finishLoadMore(true) means the last page has been reached.
 */
package com.zenrotor.user.cart.recommend;

import com.zenrotor.user.home.ProductPageResult;

public interface RecommendView {
    void showLoading();
    void showRefreshing();
    void finishRefreshing();
    void hideLoading();
    void showErrTip(String msg);
    /**
     * 刷新列表
     * @param result
     */
    void onRefreshList(ProductPageResult result);
    /**
     * 追加列表
     * @param result
     */
    void onAppendList(ProductPageResult result);
    /**
     * 加载更多结束
     * @param isNoMore 已经没有更多数据
     */
    void finishLoadMore(boolean isNoMore);
}
