/*
 * Callbacks through which MyOrdersListPresenter drives the order list screen: list data, loading
 * and refresh indicators, error tips, and the outcome of each order action.
 */
package com.zenrotor.user.order.list;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.order.details.OrderDetailsResult;

public interface MyOrdersListView {

    /**
     * 获取最新列表
     *
     */
    void onRefreshList(MyOrdersListResult listResult);

    /**
     * 获取更多-更新旧列表
     *
     */
    void onAppendList(MyOrdersListResult listResult);


    void showRefreshing();

    void finishRefreshing();

    void showLoading();

    void hideLoading();

    void showErrTip(String tip);

    /**
     * isNoMore is true once the presenter finds that the last page was reached or that a page came
     * back empty.
     */
    void finishLoadMore(boolean isNoMore);

    void hasData(boolean isHasData);


    void onOrderDetails(int orderstatus,OrderDetailsResult listResult);

    void onOrderDelete(OrderDeleteResult orderDeleteResult);

    void onCartAdd(CartAddResult cartAddResult);

    void onrderCancel(OrderCancelResult orderCancelResult);

    void onOrderRefund(RefundrNewResult orderRefundResult);
}
