/*
 * Screen callbacks driven by ZeroZonePresenter: a successful menu result, an error message, and
 * loading state.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;

public interface ZeroZoneView {
    void onHallSort(ZeroZoneMenuListResult horizontalListBeans);

    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

}
