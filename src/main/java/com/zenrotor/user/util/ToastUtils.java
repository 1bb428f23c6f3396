/*
 * Shows a short toast, and can be called from any thread.
 */
package com.zenrotor.user.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        // A null context or an empty message does nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context avoids holding an activity. Posting to the main looper
        // lets callers on background threads show toasts.
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }
}
