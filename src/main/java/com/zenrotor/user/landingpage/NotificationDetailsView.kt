/*
 * Callbacks the presenter uses to drive the screen's loading state, errors, data flag and loaded
 * notice.
 */
package com.zenrotor.user.landingpage

import com.zenrotor.user.home.BulletinResult

interface NotificationDetailsView {
    fun showLoading()

    fun hideLoading()

    fun hasData(hasData: Boolean)

    fun showErrTip(err: String)

    fun onNotificationDetails(notificationDetailsResult: BulletinResult?)
}
