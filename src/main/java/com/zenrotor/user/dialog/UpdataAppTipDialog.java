/*
 * An update prompt whose notes are rendered with RichText, with update and cancel buttons reported
 * through OnActionListener. Views are looked up in the constructor, so setters can be chained
 * before either show overload. Neither back press nor outside touch closes it. The one-argument
 * show dismisses only on update, and the three-argument show dismisses on neither button, leaving
 * closing to the caller.
 */
package com.zenrotor.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zzhoujay.richtext.RichText;

/**
 *  升级框
 */
public class UpdataAppTipDialog extends Dialog {

    private TextView tvContent     = null;
    private TextView tvTitle       = null;
    private TextView btnUpdate     = null;
    private TextView btn_cancel     = null;


    public UpdataAppTipDialog(Context context) {
        super(context);
        initView();
    }



    private void initView() {
        setContentView(R.layout.item_updataappn_tip_dialog);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.html_text);
        btnUpdate = findViewById(R.id.btn_update);
        btn_cancel=findViewById(R.id.btn_cancel);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
    }


    public UpdataAppTipDialog setConfirmText(String text) {
        btnUpdate.setText(text);
        return this;
    }
    public UpdataAppTipDialog setCancleText(String text) {
        btn_cancel.setText(text);
        return this;
    }
    /**
     * Renders the notes into the content view and returns this for chaining.
     */
    public UpdataAppTipDialog setUpdataText(String text) {
        RichText.from("" +text)
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE,Integer.MIN_VALUE)
                .into(tvContent);
        return this;
    }
    /**
     * Does not change the title or notes, so set them through setUpdataText before calling this.
     */
    public void show(final OnActionListener listener) {
        btn_cancel.setOnClickListener(v -> {
            if (null != listener) {
                listener.onCancle();
            }
        });
        btnUpdate.setOnClickListener(v -> {
            dismiss();
            if (null != listener) {
                listener.onConfirm();
            }
        });
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER ;
        getWindow().setAttributes(params);
    }

    /**
     * Sets title and notes itself; both buttons only call the listener, so the listener has to
     * call dismiss to close the dialog.
     */
    public void show(String title, String content, final OnActionListener listener) {
        tvTitle.setText(title);

        RichText.from("" +content)
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE,Integer.MIN_VALUE)
                .into(tvContent);

        btn_cancel.setOnClickListener(v -> {
            if (null != listener) {
                listener.onCancle();
            }
        });
        btnUpdate.setOnClickListener(v -> {

                if (null != listener) {
                    listener.onConfirm();


            }
        });
        super.show();
    }

    public interface OnActionListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * Passing false makes the update button ignore taps; true enables it again.
     */
    public void setUpdatabuton(boolean state){
        btnUpdate.setEnabled(state);
    }

    public void setCancelButtonVisible(boolean state){
        // Passing true hides the cancel button with GONE, freeing its space, and false shows it.
        btn_cancel.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    /**
     * Overrides without calling super, so a back press leaves the dialog open.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
