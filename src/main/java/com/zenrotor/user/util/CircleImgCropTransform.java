/*
 * A Glide transformation that crops bitmaps to a circle through TransformationUtils.circleCrop. It
 * takes no parameters, so every instance is treated as the same key. equals checks only the class,
 * and both hashCode and the disk cache key come from the fixed ID string. This lets Glide reuse
 * cached results across instances.
 */
package com.zenrotor.user.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 图片裁成圆形
 */
public class CircleImgCropTransform extends BitmapTransformation {
    /**
     * Changing this string changes the cache key, so crops cached under the old key are no longer
     * matched.
     */
    private static final String ID = "com.zenrotor.user.util.CircleImgCropTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleImgCropTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
