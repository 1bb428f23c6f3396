/*
 * Shows a bottom, full-width dialog with a title and a DatePicker limited to today or earlier, and
 * reports the chosen date on confirm. The constructor builds everything, while show and dismiss
 * only toggle the dialog.
 */
package com.zenrotor.user.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenrotor.user.R;

/**
 * 年月日选择弹窗：确定后回调所选的年、月（1-12）、日
 */
public class TimePickerCustom {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int year, int month, int day);
    }

    private final Dialog dialog;

    public TimePickerCustom(Context context, String title, OnTimeSelectedListener listener) {
        dialog = new Dialog(context, R.style.DialogTheme);
        View root = View.inflate(context, R.layout.dialog_time_picker, null);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        DatePicker datePicker = root.findViewById(R.id.date_picker);
        tvTitle.setText(title);
        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        root.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The dialog is dismissed first, so the listener runs after it closes. A null listener
            // just closes it.
            dialog.dismiss();
            if (listener != null) {
                // DatePicker months run from 0 to 11, so adding 1 gives 1 to 12. For example,
                // March is 2 and arrives as 3.
                listener.onTimeSelected(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow can return null, in which case the default placement remains.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
