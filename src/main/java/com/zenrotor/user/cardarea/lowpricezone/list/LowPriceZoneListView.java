/*
 * Callbacks the low-price-zone presenter calls on the main thread to end indicators, close or
 * reopen load-more, replace or append rows, and show tips.
 */
package com.zenrotor.user.cardarea.lowpricezone.list;

import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;

public interface LowPriceZoneListView {
    void finishRefreshing();

    void finishLoadMore(boolean noMore);

    void showRefreshing();

    void onRefreshList(ShopDetailsGoodsListResult resultList);

    void onAppendList(ShopDetailsGoodsListResult resultList);

    void showLoading();

    void hideLoading();

    void showErrTip(String err);
}
