/*
 * The callbacks BulletinPresenter uses to deliver either a successful result or an error message.
 */
package com.zenrotor.user.home;

public interface BulletinView {
    void onBulletin(BulletinResult result);

    void showErrTip(String msg);

}
