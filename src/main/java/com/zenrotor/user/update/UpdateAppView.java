/*
 * Receives the version-check result or an error text from UpdateAppPresenter.
 */
package com.zenrotor.user.update;

import com.zenrotor.user.splash.CheckAppVersionResult;

public interface UpdateAppView {

    void OnCheckAppVersion(CheckAppVersionResult result);//检测版本更新

    void showErrTip(String msg);
}
