/*
 * Callback contract for the hall details screen. It receives loading and refresh indicator calls,
 * error text, and one result callback for each request type in NewHallDetailsManager. The goods
 * list has separate refresh and append callbacks, plus hasData and finishLoadMore flags for its
 * empty and no-more states.
 */
package com.zenrotor.user.hall.details

import com.zenrotor.user.cart.CartAddResult
import com.zenrotor.user.cart.CartPageResult
import com.zenrotor.user.mine.OperationServiceResult
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult

interface NewHallDetailsView {
    fun showLoading()
    fun hideLoading()
    fun showRefreshing()
    fun finishRefreshing()
    fun showErrTip(err: String?)
    fun onOperationService(operationService: OperationServiceResult?)
    fun onHallDetails(hallDetailsResult: HallDetailsResult?)
    fun onHallTrendDetails(hallTrendDetailsResult: HallTrendDetailsResult?)

    fun onShopDetailsGoodsListRefreshList(shopDetailsGoodsListResult: ShopDetailsGoodsListResult?)
    fun onShopDetailsGoodsListAppendList(shopDetailsGoodsListResult: ShopDetailsGoodsListResult?)
    fun hasData(hasData: Boolean)
    fun finishLoadMore(noMore: Boolean)

    fun onCartAdd(cartAddResult: CartAddResult?)
    fun onCartPages(cartPageResult: CartPageResult?)
}
