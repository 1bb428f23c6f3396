/*
 * Shows one image full screen in a dialog. The load methods collect URLs, or build a resource URI
 * from the app package and resId. The fluent setters record the selection, loader and theme. start
 * loads the chosen URL into an ImageView that closes the dialog when tapped.
 */
package com.zenrotor.user.util.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看：全屏显示所选图片，点击关闭
 */
public class ImageViewer {

    private final List<String> urls = new ArrayList<>();
    private int selection;
    private GlideImageLoader imageLoader = new GlideImageLoader();
    private int theme;

    private ImageViewer(List<String> urls) {
        // A null list leaves the viewer empty, and start then shows nothing.
        if (urls != null) this.urls.addAll(urls);
    }

    public static ImageViewer load(List<String> urls) {
        return new ImageViewer(urls);
    }

    /** 查看一张网络图片 */
    public static ImageViewer load(String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return new ImageViewer(urls);
    }

    /** 查看一张资源图片（示例图） */
    public static ImageViewer load(int resId) {
        List<String> urls = new ArrayList<>();
        // Builds an android.resource URI from the package name and resource id, which Glide loads
        // like any URL.
        urls.add("android.resource://com.zenrotor.user/" + resId);
        return new ImageViewer(urls);
    }

    public ImageViewer selection(int position) {
        this.selection = position;
        return this;
    }

    public ImageViewer indicator(boolean show) {
        return this;
    }

    public ImageViewer imageLoader(GlideImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    public ImageViewer theme(int theme) {
        this.theme = theme;
        return this;
    }

    public ImageViewer orientation(int orientation) {
        return this;
    }

    public void start(Activity activity, View view) {
        if (urls.isEmpty()) return;
        // A theme of 0 means none was set, so the dialog uses the activity's default dialog theme.
        Dialog dialog = theme != 0 ? new Dialog(activity, theme) : new Dialog(activity);
        ImageView imageView = new ImageView(activity);
        // The selection is clamped to the list: for example, selection 5 with 3 URLs shows index
        // 2, and -1 shows index 0.
        imageLoader.load(imageView, urls.get(Math.max(0, Math.min(selection, urls.size() - 1))));
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
    }
}
