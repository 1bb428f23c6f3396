package com.zenrotor.user.home.activitys;

public interface ActivityListView {
    void onActivityList(ActivityListResult result);
    void showErrTip(String msg);
    void showLoading();
    void hideLoading();
}
