/*
 * Callbacks the presenter uses to drive its screen: loading and refresh indicators, error tips,
 * whether data is shown, load-more state, and delivery of product pages, the category list and the
 * cart-add result.
 */
package com.zenrotor.user.cardarea.lowpricezone;

import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

public interface LowPriceZoneListView {

    void hideLoading();

    void showErrTip(String str);

    void showLoading();

    void onHallSort(ZeroZoneMenuListResult result);

    void finishLoadMore(boolean isLastPage);

    void hasData(boolean hasData);

    void finishRefreshing();

    void showRefreshing();

    void onAppendList(ShopDetailsGoodsListResult result);

    void onRefreshList(ShopDetailsGoodsListResult result);

    void onCartAdd(CartAddResult result);
}
