/*
 * Shows a list dialog of options, labelled with each item's String.valueOf, and reports the tapped
 * index and item to the listener. The title, data and listener are read when show builds the
 * dialog, so they must be set before show.
 */
package com.zenrotor.user.util.selector;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 单项选择器：列出选项，选中后回调下标和选项
 */
public class OptionPicker {

    public interface OnOptionPickedListener {
        void onOptionPicked(int position, Object item);
    }

    private final Activity activity;
    private Object[] data = new Object[0];
    private int titleRes;
    private OnOptionPickedListener listener;
    private AlertDialog dialog;

    public OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setData(Object[] data) {
        // Null data becomes an empty array, so show() then lists no items.
        this.data = data != null ? data : new Object[0];
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[data.length];
        for (int i = 0; i < data.length; i++) {
            // A null item is shown as the text null.
            items[i] = String.valueOf(data[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(items, (d, which) -> {
            if (listener != null) {
                listener.onOptionPicked(which, data[which]);
            }
        });
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        dialog = builder.show();
    }
}
