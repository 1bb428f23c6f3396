/*
 * Keeps at most one top-anchored dialog that shows a permission explanation, held in a static
 * field. Each showTopDialog dismisses the previous dialog first, then builds, shows and records
 * the new one. The static reference is released only by dismissDialog or by the next
 * showTopDialog.
 */
package com.zenrotor.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrotor.user.R;

/**
 * 申请权限时在顶部说明权限用途
 */
public class PermissionDescriptionDialog {

    /**
     * Last dialog shown, or null after dismissDialog; being static, it keeps the dialog and,
     * through it, its context alive until released.
     */
    private static Dialog sDialog;

    public static void showTopDialog(Context activity, String describe) {
        dismissDialog();
        // The previous dialog is already gone at this point, so an early return leaves no dialog
        // showing; a Context that is not an Activity always passes this check.
        if (activity == null || (activity instanceof Activity && ((Activity) activity).isFinishing())) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_description);
        // The layout must contain tv_describe, otherwise setText throws on a null view.
        TextView tvDescribe = dialog.findViewById(R.id.tv_describe);
        tvDescribe.setText(describe);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        // Stored only after show() returns, so if show throws, sDialog stays null.
        sDialog = dialog;
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                // The reference below is cleared whether or not this dismiss succeeds.
                try {
                    sDialog.dismiss();
                } catch (RuntimeException ignored) {
                    // window already gone with its activity
                }
            }
            // Cleared even when the dialog was no longer showing, so a second call does nothing.
            sDialog = null;
        }
    }
}
