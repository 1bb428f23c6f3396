/*
 * Acts exactly as AppCompatImageView: both constructors only pass through, and no drawing or
 * clipping is added.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像
 */
public class CircleImageViewPus extends AppCompatImageView {

    public CircleImageViewPus(Context context) {
        super(context);
    }

    public CircleImageViewPus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
