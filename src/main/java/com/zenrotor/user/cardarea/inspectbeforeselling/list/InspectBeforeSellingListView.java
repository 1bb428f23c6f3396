/*
 * Callbacks a screen provides so InspectBeforeSellingListPresenter can drive its refresh and
 * load-more indicators, show messages and receive pages of products.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling.list;

import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;

public interface InspectBeforeSellingListView {
    void finishRefreshing();

    /**
     * true marks that no further pages exist. false only ends the current load.
     */
    void finishLoadMore(boolean noMore);

    void showLoading();

    void hideLoading();

    void showRefreshing();

    void showErrTip(String msg);

    void onRefreshList(ShopDetailsGoodsListResult ret);

    void onAppendList(ShopDetailsGoodsListResult ret);
}
