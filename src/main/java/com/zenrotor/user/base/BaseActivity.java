/*
 * Gives every screen a white status bar with dark icons when it calls setStatusBar. Each activity
 * gets one loading dialog, created on the first showLoading and reused afterwards. onDestroy
 * dismisses the dialog before the superclass runs, so a screen that closes during a request does
 * not leave it showing.
 */
package com.zenrotor.user.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;
import com.zenrotor.user.util.ToastUtils;

/**
 * 所有页面的基类：状态栏与加载框
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mLoadingDialog;

    /** 白色状态栏，深色图标 */
    protected void setStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        View decor = getWindow().getDecorView();
        new WindowInsetsControllerCompat(getWindow(), decor).setAppearanceLightStatusBars(true);
    }

    public void showLoading() {
        // A finishing or destroyed activity can no longer show a dialog, so the call is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // The transparent window background leaves only the spinner visible.
            mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mLoadingDialog.show();
    }

    /** 错误提示 */
    public void showErrTip(String err) {
        ToastUtils.showToast(this, err);
    }

    public void hideLoading() {
        // Has no effect when the dialog was never created or is already hidden, so repeated calls
        // do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
