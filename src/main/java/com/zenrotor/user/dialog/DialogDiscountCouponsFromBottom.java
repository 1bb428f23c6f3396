/*
 * A plain Dialog with no title bar that, once given a content View, pins its window to the bottom
 * of the screen at full width and content height.
 */
package com.zenrotor.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的优惠券选择对话框
 */
public class DialogDiscountCouponsFromBottom extends Dialog {

    public DialogDiscountCouponsFromBottom(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Gravity and size are set after super.setContentView, so they apply each time a View is
     * installed; the layout-id and View-with-params overloads are not overridden and keep the
     * default centred placement.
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
