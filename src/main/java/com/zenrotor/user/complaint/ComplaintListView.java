/*
 * Callbacks the complaint presenter uses to drive its screen: loading and error feedback,
 * replacing or appending the list, refresh and load-more footer state, and the placeholder.
 */
package com.zenrotor.user.complaint;

public interface ComplaintListView {
    void showRefreshing();

    void showLoading();

    void hideLoading();

    void showErrTip(String error);

    void onRefreshList(ComplaintListResult rspInfo);

    void onComplaintDelete(ComplaintDeleteResult rspInfo);

    void onAppendList(ComplaintListResult rspInfo);

    void finishRefreshing();

    void finishLoadMore(boolean noData);

    void hasData(boolean hasdata);
}
