package com.zenrotor.user.home.classification;

public interface HomeCateGridView {
    void showErrTip(String msg);

    void onHomeCateGrid(HomeCateGridResult info);
}
