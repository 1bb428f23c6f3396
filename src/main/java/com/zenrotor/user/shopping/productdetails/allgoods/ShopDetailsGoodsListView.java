/*
 * Callbacks a screen implements so ShopDetailsGoodsListPresenter can drive its loading, refresh
 * and load-more state and hand it refreshed or appended goods pages.
 */
package com.zenrotor.user.shopping.productdetails.allgoods;

public interface ShopDetailsGoodsListView {
    void showRefreshing();

    void finishRefreshing();
    void finishLoadMore(boolean isNoMore);

    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

    void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult);

    void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult);



}
