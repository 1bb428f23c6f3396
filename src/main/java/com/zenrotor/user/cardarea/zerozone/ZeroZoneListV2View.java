/*
 * Callbacks the presenter uses to report to its screen: loading and refresh state, the category
 * row, first and appended product pages, cart results and error tips. The presenter makes these
 * calls on the Android main thread.
 */
package com.zenrotor.user.cardarea.zerozone;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

public interface ZeroZoneListV2View {
    /**
     *横向列表信息
     **/
    void onHallSort(ZeroZoneMenuListResult result);
    /**
     *加入购物车结果
     **/
    void onCartAdd(CartAddResult result);

    /**
     *下拉刷新，停止刷新
     **/
    void finishRefreshing();

    /**
     *上拉加载更多，停止加载
     **/
    void finishLoadMore(boolean isNoMoreData);

    void onRefreshList(ShopDetailsGoodsListResult result);

    void onAppendList(ShopDetailsGoodsListResult result);

    void showErrTip(String msg);

    void showRefreshing();

    void showLoading();

    void hideLoading();

    void hasData(boolean isHasData);
}
