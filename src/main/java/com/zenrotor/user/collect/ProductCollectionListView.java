/*
 * Callbacks a product collection list screen implements so its presenter can drive loading
 * indicators, list updates and error tips.
 */
package com.zenrotor.user.collect;

public interface ProductCollectionListView {
    void showRefreshing();

    void hideLoading();

    void showLoading();

    void finishRefreshing();

    void finishLoadMore(boolean isEnd);

    void onRefreshList(ProductCollectionListResult result);

    void onAppendList(ProductCollectionListResult result);

    void showErrTip(String message);
}
