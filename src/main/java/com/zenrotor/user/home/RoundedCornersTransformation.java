/*
 * Subclass of glide-transformations' RoundedCornersTransformation that only forwards radius,
 * margin and corner type to the parent, adding no behaviour of its own.
 */
package com.zenrotor.user.home;

/**
 * 圆角变换：glide-transformations 的圆角，供首页金刚区图标使用
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation {

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }
}
