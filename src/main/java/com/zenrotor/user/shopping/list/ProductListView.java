/*
 * Callbacks through which ProductListPresenter drives the list screen: loading and refresh
 * indicators, load-more state, error tips, and delivery of refreshed or appended pages and cart
 * results.
 */
package com.zenrotor.user.shopping.list;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

public interface ProductListView {

    void showLoading();

    void hideLoading();

    void showRefreshing();

    void finishRefreshing();

    /**
     * The presenter passes true when no further page is expected, and false on errors or when more
     * pages remain.
     */
    void finishLoadMore(boolean b);

    void showErrTip(String message);

    void hasData(boolean hasData);

    void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult);

    void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult);

    void onCartAdd(CartAddResult cartAddResult);

}
