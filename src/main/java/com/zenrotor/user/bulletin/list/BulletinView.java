/*
 * Callbacks the bulletin presenter uses to drive a list screen: loading and refresh indicators,
 * the load-more end state, the empty placeholder, row delivery and error tips.
 */
package com.zenrotor.user.bulletin.list;

import com.zenrotor.user.home.BulletinResult;

public interface BulletinView {

    void showLoading();

    void hideLoading();

    void showRefreshing();

    void finishLoadMore(boolean hasNoMore);

    void hasData(boolean isOK);

    void onRefreshList(BulletinResult bulletinResult);

    void onAppendList(BulletinResult bulletinResult);

    void finishRefreshing();

    void showErrTip(String tip);

}
