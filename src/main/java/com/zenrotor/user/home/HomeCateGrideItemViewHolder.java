/*
 * Holds the icon, title and tap-target views of one grid cell so adapters look them up only once.
 */
package com.zenrotor.user.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HomeCateGrideItemViewHolder {
    public RoundedImageView icon;
    public TextView cateName;
    public LinearLayout BtnDetails;
}
