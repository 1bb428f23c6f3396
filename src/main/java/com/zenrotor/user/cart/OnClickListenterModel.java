/*
 * Callback ListBaseAdapter fires with a row's checkbox state, group and position.
 */
package com.zenrotor.user.cart;

import android.view.View;

public interface OnClickListenterModel {

    void onItemClick(boolean isChecked,View v,int groupId, int positionX);

}
