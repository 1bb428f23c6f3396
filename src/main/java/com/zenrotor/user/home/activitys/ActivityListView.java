/*
 * The callbacks ActivityListPresenter uses: a successful result, an error message, and showing or
 * hiding the loading indicator.
 */
package com.zenrotor.user.home.activitys;

import com.zenrotor.user.home.ActivityListResult;

public interface ActivityListView {
    void onActivityList(ActivityListResult result);
    void showErrTip(String msg);
    void showLoading();
    void hideLoading();
}
