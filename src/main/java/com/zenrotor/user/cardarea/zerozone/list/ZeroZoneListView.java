/*
 * Callbacks for a paged shop-goods list screen: replace or append a page, end refresh or
 * load-more, and show errors or loading state.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

public interface ZeroZoneListView {
    void onRefreshList(ShopDetailsGoodsListResult result);
    void onAppendList(ShopDetailsGoodsListResult result);
    void finishLoadMore(boolean hasMore);
    void finishRefreshing();
    void showErrTip(String msg);
    void showLoading();
    void hideLoading();
    void showRefreshing();
}
