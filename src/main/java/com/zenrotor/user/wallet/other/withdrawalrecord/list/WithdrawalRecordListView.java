/*
 * Callbacks the list presenter uses to report loading state, delivered pages, errors and the end
 * of paging; the list screen implements them.
 */
package com.zenrotor.user.wallet.other.withdrawalrecord.list;

import com.zenrotor.user.wallet.withdrawalrecord.WithdrawalRecordListResult;

public interface WithdrawalRecordListView {

    void showRefreshing();

    void showLoading();

    void hideLoading();

    void hasData(boolean hasData);

    void onRefreshList(WithdrawalRecordListResult result);

    void onAppendList(WithdrawalRecordListResult result);

    void showErrTip(String message);

    void finishRefreshing();

    void finishLoadMore(boolean bool);
}
