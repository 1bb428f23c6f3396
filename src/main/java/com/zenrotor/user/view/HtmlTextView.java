/*
 * Renders an HTML string as text that scrolls inside the view, loading each image source
 * asynchronously with Glide. Each image starts as a LevelListDrawable showing a progress drawable
 * at level 0. When Glide delivers the image or its error drawable, that drawable is added at level
 * 1 or 2 and scaled to the content width. The text is then reassigned so layout picks up the new
 * height. getAvailableWidth supplies the width for both the placeholder bounds and the scaled
 * image.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenrotor.user.R;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(true);
        // Lets content taller than the view scroll within the view's own bounds.
        setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    public void setHtmlText(String htmlText) {
        // Null or empty input clears the text instead of parsing.
        if (htmlText == null || htmlText.isEmpty()) {
            setText("");
            return;
        }
        // 将htmlText设置为TextView的文本
        setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // Html.fromHtml calls this synchronously for each image tag and needs a drawable
                // at once, so a level-list wrapper is returned now and filled in when the load
                // finishes.
                LevelListDrawable drawable = new LevelListDrawable();
                Drawable empty = getResources().getDrawable(R.drawable.progress_drawable);
                drawable.addLevel(0, 0, empty);
                // The wrapper starts at full content width and the progress drawable's height,
                // reserving that much space in the text.
                drawable.setBounds(0, 0, getAvailableWidth(), empty.getIntrinsicHeight());
                loadDrawable(source, drawable);
                return drawable;
            }
        }, null));
    }

    private void loadDrawable(String source, LevelListDrawable drawable) {
        // 设置初始显示的Drawable
        drawable.setLevel(0);
        // With the application context, the request follows the application's lifecycle rather
        // than a screen's.
        Glide.with(getContext().getApplicationContext())
                .asDrawable()
                .load(source)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.zwnr)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int targetWidth = getAvailableWidth();
                        // 计算图片的宽高比，并根据TextView的宽度来调整图片尺寸
                        // 确保图片宽度适配TextView
                        int originalWidth = resource.getIntrinsicWidth();
                        int originalHeight = resource.getIntrinsicHeight();
                        // Keeps the aspect ratio at the new width: 400x300 into 1000 px gives 750;
                        // a zero intrinsic width keeps the original height.
                        int scaledHeight = originalWidth > 0 ? (int) ((float) originalHeight * targetWidth / originalWidth) : originalHeight;

                        resource.setBounds(0, 0, targetWidth, scaledHeight);
                        // The span draws with the wrapper's bounds, so they are updated to match
                        // the loaded image.
                        drawable.addLevel(1, 1, resource);
                        drawable.setBounds(0, 0, targetWidth, scaledHeight);
                        // Changing the level alone does not resize the text line; the posted
                        // setText on the UI thread forces a layout with the new bounds.
                        drawable.setLevel(1);
                        // 重新赋值文本以刷新图片显示
                        post(() -> setText(getText()));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // A cleared load falls back to the progress drawable at level 0.
                        drawable.setLevel(0);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Only a non-null error drawable is shown, at level 2; otherwise the
                        // progress drawable stays.
                        if (errorDrawable != null) {
                            int targetWidth = getAvailableWidth();
                            // 计算图片的宽高比，并根据TextView的宽度来调整图片尺寸
                            // 确保图片宽度适配TextView
                            int originalWidth = errorDrawable.getIntrinsicWidth();
                            int originalHeight = errorDrawable.getIntrinsicHeight();
                            int scaledHeight = originalWidth > 0 ? (int) ((float) originalHeight * targetWidth / originalWidth) : originalHeight;

                            errorDrawable.setBounds(0, 0, targetWidth, scaledHeight);
                            drawable.addLevel(2, 2, errorDrawable);
                            drawable.setBounds(0, 0, targetWidth, scaledHeight);
                            drawable.setLevel(2);
                            // 重新赋值文本以刷新图片显示
                            post(() -> setText(getText()));
                        }
                    }
                });
    }

    private int getAvailableWidth() {
        // Width inside the padding; before layout getWidth() is 0, so the screen width is used
        // instead, e.g. 1080 minus 24 on each side gives 1032.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels - getPaddingLeft() - getPaddingRight();
        }
        return width;
    }
}
