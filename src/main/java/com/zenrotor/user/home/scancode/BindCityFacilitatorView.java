/*
 * Receives the bind presenter's successful result or an error message.
 */
package com.zenrotor.user.home.scancode;

import com.zenrotor.user.home.BindCityFacilitatorResult;

public interface BindCityFacilitatorView {

    void onBindCityFacilitator(BindCityFacilitatorResult result);

    void showErrTip(String msg);

}
