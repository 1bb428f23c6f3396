package com.zenrotor.user.home.scancode;

public interface BindCityFacilitatorView {

    void onBindCityFacilitator(BindCityFacilitatorResult result);

    void showErrTip(String msg);

}
