/*
 * Callbacks through which InspectBeforeSellingListPresenter updates the product list screen:
 * loading and refresh indicators, page results, categories, cart-add results, error tips and the
 * empty state.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling;

import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

public interface InspectBeforeSellingListView {
    void showRefreshing();

    void onRefreshList(ShopDetailsGoodsListResult result);

    void onHallSort(ZeroZoneMenuListResult result);

    void onAppendList(ShopDetailsGoodsListResult result);

    void finishRefreshing();

    /**
     * isAll true means no further pages can be loaded.
     */
    void finishLoadMore(boolean isAll);

    void showLoading();

    void hideLoading();

    void showErrTip(String result);

    void hasData(boolean b);

    void onCartAdd(CartAddResult result);
}
