/*
 * Lists the callbacks the collected-shops screen implements. StoreCollectionPresenter reports
 * refresh, paging, empty state, errors and collect-toggle results through them on the main thread.
 */
package com.zenrotor.user.collect.shop;

public interface StoreCollectionView {
    void showLoading();

    void hideLoading();

    void showErrTip(String err);

    /**
     * @param isNoMoreData 是否已加载完全部数据
     */
    void finishLoadMore(boolean isNoMoreData);

    void hasData(boolean hasData);

    void onRefreshList(StoreCollectionResult data);

    void onAppendList(StoreCollectionResult data);

    void showRefreshing();

    void finishRefreshing();

    void onStoreCollectionStatus(CancelOrderResult data);
}
