/*
 * Extends View.OnClickListener and redeclares its one onClick method, adding nothing.
 */
package com.zenrotor.user.view;

import android.view.View;

public interface MarqueeTextViewClickListener extends View.OnClickListener{
    public void onClick(View v);
}
