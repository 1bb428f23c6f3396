/*
 * Shows the platform's ongoing activities in a dialog, one text row per activity. Tapping a row
 * closes the dialog and passes that row to the listener, and the close icon just dismisses.
 */
package com.zenrotor.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.home.ActivityListResult;

import java.util.List;

/**
 * 首页平台活动弹窗：列出进行中的活动，点一项交给调用方
 */
public class ActivtiyListDialog extends Dialog {

    public interface OnActivityClickListener {
        void onActivityClick(ActivityListResult.RowsBean activityDTO);
    }

    public ActivtiyListDialog(Context context) {
        super(context);
    }

    public void show(List<ActivityListResult.RowsBean> list, OnActivityClickListener listener) {
        // Inflated anew on every call, so showing again does not stack rows from an earlier list.
        // An empty list gives a dialog with no rows.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_activity_list, null);
        LinearLayout llyList = view.findViewById(R.id.lly_list);
        for (ActivityListResult.RowsBean item : list) {
            TextView tvItem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_activity_list, llyList, false);
            tvItem.setText(item.getTitle());
            tvItem.setOnClickListener(v -> {
                // Dismisses before notifying, so whatever the listener opens appears over a closed
                // dialog.
                dismiss();
                listener.onActivityClick(item);
            });
            llyList.addView(tvItem);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        setContentView(view);
        show();
    }
}
