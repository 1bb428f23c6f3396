/*
 * Callbacks RealNameDetailsPresenter uses to report the newest record or an error message.
 */
package com.zenrotor.user.real.details;

public interface RealNameDetailsView {
    void showLoading();

    void hideLoading();

    void onRealNameDetails(RealNameDetailsResult realNameDetailsResult);

    void showErrTip(String text);

}
