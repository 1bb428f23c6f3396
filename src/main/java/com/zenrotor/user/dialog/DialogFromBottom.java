/*
 * A bottom-anchored dialog sized to full width and content height, built with the default theme
 * and no request to drop the title bar, so the title area is left to that theme.
 */
package com.zenrotor.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出的对话框
 */
public class DialogFromBottom extends Dialog {
    public DialogFromBottom(Context context) {
        super(context);
    }

    /**
     * Only this View overload moves the window to the bottom; content set by layout id keeps the
     * default placement.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
