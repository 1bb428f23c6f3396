/*
 * Callback that reports a checked state, the clicked view and a group index.
 */
package com.zenrotor.user.cart;

import android.view.View;

public interface OnViewItemClickListener {
    void onItemClick(boolean isChecked, View v, int groupId);
}
