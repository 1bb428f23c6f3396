package com.zenrotor.user.wallet.other.withdrawalrecord.list;

public interface WithdrawalRecordListView {

    void showRefreshing();

    void showLoading();

    void hideLoading();

    void onRefreshList(WithdrawalRecordListResult result);

    void onAppendList(WithdrawalRecordListResult result);

    void showErrTip(String message);

    void finishRefreshing();

    void finishLoadMore(boolean bool);
}
