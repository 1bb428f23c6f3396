/*
 * Caches one tile's four child views as the row's tag, so recycled rows skip lookups.
 */
package com.zenrotor.user.feedback;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PublishImgGridItemViewHolder {
  public ImageView img;
  public ImageView deleteBtn;
  public RelativeLayout uploadView;
  public RelativeLayout uploadingView;
}
