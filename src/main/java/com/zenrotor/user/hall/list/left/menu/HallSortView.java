package com.zenrotor.user.hall.list.left.menu;

public interface HallSortView {

    void showLoading();

    void hideLoading();

    void showErrTip(String message);

    void onHallSort(HallSortResult res);


}
