/*
 * Asks for a list name in a centered dialog with a transparent window background. It reports the
 * trimmed name, or a cancel, through OnActionListener. The constructor builds the view and window
 * once, and show binds the buttons to the given listener and opens the dialog.
 */
package com.zenrotor.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.util.ToastUtils;

/**
 * 添加常用清单：输入清单名称
 */
public class AddListNameDialog extends Dialog {

    private final EditText mNameView;
    private final TextView mCancleBtn;
    private final TextView mConfirmBtn;

    public AddListNameDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_add_list_name);
        mNameView = findViewById(R.id.et_name);
        mCancleBtn = findViewById(R.id.cancle_btn);
        mConfirmBtn = findViewById(R.id.confirm_btn);

        // Outside taps do not close it, but the back key still cancels by default, and that path
        // calls neither listener method.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, which lets the layout's own background show.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void show(final OnActionListener listener) {
        // Listeners are rebound on each show, so the latest listener wins.
        mCancleBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancle();
            }
        });
        mConfirmBtn.setOnClickListener(v -> {
            String value = mNameView.getText().toString().trim();
            // Blank or whitespace-only input keeps the dialog open and shows a toast.
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.tv_qsrqdmc));
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm(value);
            }
        });
        show();
    }

    public interface OnActionListener {
        void onConfirm(String value);

        void onCancle();
    }
}
