/*
 * Callbacks the presenter uses to drive the list screen: loading and refresh indicators, load-more
 * state, error tips, fetched pages and cancel results.
 */
package com.zenrotor.user.aftersales.list;

public interface AfterServiceListView {
    void hasData(boolean hasData);//标记是否获取到数据

    void finishLoadMore(boolean isAllLoaded);//完成上拉加载

    void finishRefreshing();//完成下拉刷新

    void showLoading();//显示加载

    void hideLoading();//隐藏加载

    void showErrTip(String err);//显示错误提示

    //刷新
    void onRefreshList(AfterServiceListResult iData);
    //加载
    void onAppendList(AfterServiceListResult data);
    //取消售后申请结果
    void onOrderServiceIdCancel(OrderServiceIdCancelResult inventoryListResult);

    void showRefreshing();
}
