/*
 * Shows a modal agreement dialog whose body is caller-supplied rich text. It has two links that
 * open protocol pages in WebViewActivity, and agree/refuse buttons that close it and report
 * through OnOptListener. The layout and all click handlers are built inside show rather than the
 * constructor, so a caller only constructs and shows it. Back press ends the whole process instead
 * of closing the dialog.
 */
package com.zenrotor.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.webview.WebViewActivity;
import com.zzhoujay.richtext.RichText;

public class ProtectDialog extends Dialog {

    private OnOptListener mListener = null;

    private TextView mUserProtocal            = null;
    private TextView mPrivacyProtocal         = null;
    private TextView mAgreeBtn                = null;
    private TextView mRefuseBtn               = null;
    private TextView tv_user_protocal_content = null;

    /**
     * Rendered into the content text view each time show runs; kept final because the dialog never
     * replaces the text after construction.
     */
    private final String userProtocalContent;

    /**
     * Used as the launching context for the protocol web pages, separate from the Context handed
     * to the Dialog super class.
     */
    private Activity mActivity;

    public ProtectDialog(Context context, Activity activity, String userProtocalContent, OnOptListener listener) {
        super(context);
        this.mListener = listener;
        this.mActivity = activity;
        this.userProtocalContent = userProtocalContent;
    }

    protected void initView() {
        setContentView(R.layout.activity_protect);
        tv_user_protocal_content = findViewById(R.id.tv_user_protocal_content);
        mUserProtocal = findViewById(R.id.user_protocal);
        mPrivacyProtocal = findViewById(R.id.privacy_protocal);
        mAgreeBtn = findViewById(R.id.agree_btn);
        mRefuseBtn = findViewById(R.id.refuse_btn);


        RichText.from(this.userProtocalContent)
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE,Integer.MIN_VALUE)
                .into(tv_user_protocal_content);

        mUserProtocal.setOnClickListener(v -> {
            WebViewActivity.start(mActivity, mActivity.getString(R.string.tv_yhxy), Constants.getProtocolUrl("用户协议"));
        });

        mPrivacyProtocal.setOnClickListener(v -> {
            WebViewActivity.start(mActivity, mActivity.getString(R.string.tv_yszc), Constants.getProtocolUrl("隐私政策"));
        });

        // Dismisses before calling back, so the listener runs with the dialog already closed; with
        // a null listener the click only closes it.
        mAgreeBtn.setOnClickListener(v -> {
            dismiss();
            if (null != mListener) {
                mListener.onConfirm();
            }
        });

        mRefuseBtn.setOnClickListener(v -> {
            dismiss();
            if (null != mListener) {
                mListener.onCancel();
            }
        });

        // Touching outside never cancels. The transparent window background leaves the look to the
        // layout, which spans the full width at content height.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        // Runs initView on every call, so the layout is set again and all four listeners rebuilt
        // each time show is called.
        initView();
        super.show();
    }

    @Override
    public void onBackPressed() {
        // Terminates the app process with status 0 rather than dismissing, so refusing or agreeing
        // are the only ways to leave the dialog.
        System.exit(0);
    }


    public interface OnOptListener {
        void onConfirm();  //同意

        void onCancel();  //拒绝
    }

}
