/*
 * A bottom-anchored, full-width dialog whose look beyond gravity and size comes from the app's
 * DialogTheme style.
 */
package com.zenrotor.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenrotor.user.R;

/**
 * 底部弹出的微信分享选择框，内容由调用方设置
 */
public class DialogWeChatShareBottom extends Dialog {

    /**
     * Requires an Activity rather than any Context and applies R.style.DialogTheme to the window.
     */
    public DialogWeChatShareBottom(Activity activity) {
        super(activity, R.style.DialogTheme);
    }

    /**
     * Placement is applied only here, after the view is installed, so content set through the
     * layout-id overload stays centred.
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
