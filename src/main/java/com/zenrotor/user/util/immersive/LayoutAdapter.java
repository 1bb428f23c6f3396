/*
 * Lets a page adjust its padding from an ImmersiveLayout's insets.
 */
package com.zenrotor.user.util.immersive;

/**
 * 沉浸式布局：页面按系统栏高度调整自己的内边距
 */
public interface LayoutAdapter {
    void onAdjustLayoutPadding(ImmersiveLayout layout);
}
