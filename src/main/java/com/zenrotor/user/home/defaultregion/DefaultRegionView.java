package com.zenrotor.user.home.defaultregion;

public interface DefaultRegionView {

    void showLoading();

    void hideLoading();

    void showErrTip(String errTip);

    void onDefaultRegion(DefaultRegionResult defaultRegionResult);

}
