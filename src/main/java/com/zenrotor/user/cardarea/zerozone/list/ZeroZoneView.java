package com.zenrotor.user.cardarea.zerozone.list;

public interface ZeroZoneView {
    void onHallSort(ZeroZoneMenuListResult horizontalListBeans);

    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

}
