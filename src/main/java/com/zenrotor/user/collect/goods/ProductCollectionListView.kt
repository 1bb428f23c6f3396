/*
 * Callbacks that ProductCollectionListPresenter calls on the main thread to drive loading, refresh
 * and load-more indicators, the empty state, error tips and delivery of results.
 */
package com.zenrotor.user.collect.goods

import com.zenrotor.user.cart.CartAddResult
import com.zenrotor.user.marketingInformation.MarketingInformationResult

interface ProductCollectionListView {
    fun onCartAdd(cartAddResult: CartAddResult)

    fun showLoading()

    fun hideLoading()

    /**
     * err may be null, since the server msg is nullable.
     */
    fun showErrTip(err: String?)

    /**
     * @param noMore 是否已加载完全部数据
     */
    fun finishLoadMore(noMore: Boolean)

    /**
     * false switches the screen to its empty state, true back to showing the list.
     */
    fun hasData(hasData: Boolean)

    fun onAppendList(productCollectionListResult: ProductCollectionListResult)

    fun onRefreshList(productCollectionListResult: ProductCollectionListResult)

    fun showRefreshing()

    fun finishRefreshing()

    fun onMarketingInformation(marketingInformationResult: MarketingInformationResult)

}
