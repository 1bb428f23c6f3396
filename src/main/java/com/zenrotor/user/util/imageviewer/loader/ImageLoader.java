/*
 * Describes displaying an image URL in an ImageView.
 */
package com.zenrotor.user.util.imageviewer.loader;

import android.widget.ImageView;

/**
 * 大图查看器的图片加载
 */
public interface ImageLoader {
    void displayImage(ImageView view, String url);
}
