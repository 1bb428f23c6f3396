/*
 * Callbacks through which the logout presenter reports errors, loading state and a successful
 * logout.
 */
package com.zenrotor.user.logout;

public interface ClientLogoutView {

    void showErrTip(String msg);

    void showLoading();

    void hideLoading();

    void onSuperLogout(ClientLogoutResult clientLogoutResult);
}
