/*
 * Shows a bottom phone popup and, when the user chooses to call, opens the system dialer with the
 * number. On API 23 and above, callPhone first checks the CALL_PHONE permission; if it is missing,
 * it only requests the permission and does not dial in that call.
 */
package com.zenrotor.user.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrotor.user.dialog.BottomPhonePopUpWindow;

public class PhoneUtil {

    public static void showcontactDialogs(Activity activity, String phone) {
        BottomPhonePopUpWindow.WindowDialogView(activity, phone, new BottomPhonePopUpWindow.windowDialogListener() {
            @Override
            public void onCall(String phone) {
                // The 10000 here is the request code passed to requestPermissions when CALL_PHONE
                // has not been granted.
                callPhone(10000, activity, phone);
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    //打电话
    public static void callPhone(int code, Activity activity, String phone) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // No dial happens on this path; the request result arrives in the activity's
                    // permission callback with this code.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, code);
                } else {
                    startDialIntent(activity, phone);
                }
            } else {
                startDialIntent(activity, phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startDialIntent(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
