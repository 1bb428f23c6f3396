/*
 * Shows a system alert whose message is the given phone number, with a call button and a cancel
 * button that each forward to the caller's listener.
 */
package com.zenrotor.user.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 底部弹出的拨打电话确认
 */
public class BottomPhonePopUpWindow {

    public interface windowDialogListener {
        void onCall(String phone);

        void onDismiss();
    }

    /**
     * The listener must not be null, since each button's lambda calls it directly; closing the
     * dialog with back or an outside tap calls neither method, because only the two button clicks
     * are wired.
     */
    public static void WindowDialogView(Activity activity, String phone, windowDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(phone)
                .setPositiveButton("呼叫", (dialog, which) -> listener.onCall(phone))
                .setNegativeButton("取消", (dialog, which) -> listener.onDismiss())
                .show();
    }
}
