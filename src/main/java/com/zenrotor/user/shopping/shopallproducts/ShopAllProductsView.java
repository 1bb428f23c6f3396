/*
 * Callbacks the presenter uses to drive the product list screen: indicators for loading, refresh
 * and load-more, the has-data and error-tip state, and delivery of list pages, cart-add results
 * and shop details.
 */
package com.zenrotor.user.shopping.shopallproducts;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.StoreDetailsResult;

public interface ShopAllProductsView {
    void showErrTip(String errTip);

    void finishRefreshing();

    void showRefreshing();

    void finishLoadMore(boolean noMoreData);

    void hasData(boolean hasData);

    void showLoading();

    void hideLoading();

    void onRefreshList(ShopDetailsGoodsListResult result);

    void onAppendList(ShopDetailsGoodsListResult result);

    void onCartAdd(CartAddResult result);

    void onStoreDetails(StoreDetailsResult result);


}
