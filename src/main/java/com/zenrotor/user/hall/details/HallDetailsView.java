/*
 * Callbacks the presenter uses to drive the hall details screen: loading and refresh indicators,
 * error messages, load-more state, and delivery of details, trend and paged goods results.
 */
package com.zenrotor.user.hall.details;

import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;

public interface HallDetailsView {
    void showLoading();

    void showRefreshing();

    void hideLoading();

    void showErrTip(String msg);

    void finishRefreshing();

    void onHallDetails(HallDetailsResult data);

    void onHallTrendDetails(HallTrendDetailsResult data);

    void finishLoadMore(boolean b);

    void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult baseResult);

    void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult ShopDetailsGoodsListResult);
}
