/*
 * Callbacks the presenter uses to drive the bill-detail list UI; the flag passed to finishLoadMore
 * is true when the last page has been reached.
 */
package com.zenrotor.user.wallet.other.billdetailb.list;

public interface BillDetailsListView {
    void showLoading();
    void showRefreshing();
    void hideLoading();
    void finishRefreshing();
    void showErrTip(String errMsg);
    void onRefreshList(BillDetailsListResult result);
    void onAppendList(BillDetailsListResult result);
    void finishLoadMore(boolean arrive);
}
