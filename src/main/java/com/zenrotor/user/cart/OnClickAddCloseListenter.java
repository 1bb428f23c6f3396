/*
 * Callback ListBaseAdapter fires for quantity changes and for delete (amount 0).
 */
package com.zenrotor.user.cart;

import android.view.View;

public interface OnClickAddCloseListenter {
    void onItemClick(View v, int groupId, int childId, Long productId, int amount);
}
