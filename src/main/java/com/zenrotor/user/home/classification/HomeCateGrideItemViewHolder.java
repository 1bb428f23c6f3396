/*
 * Holds the three child views of one grid row. It is stored as the row view's tag so recycled rows
 * avoid repeated findViewById lookups.
 */
package com.zenrotor.user.home.classification;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HomeCateGrideItemViewHolder {
    public TextView cateName;
    public LinearLayout BtnDetails;
    public RoundedImageView icon;

}
