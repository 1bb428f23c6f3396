/*
 * Loads any Glide-supported model, such as a URL or URI string, into an ImageView.
 */
package com.zenrotor.user.util.imageviewer.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载大图
 */
public class GlideImageLoader {

    public void load(ImageView imageView, Object url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
