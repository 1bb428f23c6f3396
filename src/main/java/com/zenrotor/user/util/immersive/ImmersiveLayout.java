/*
 * Lets a page draw behind the status and navigation bars, and tells registered adapters the bar
 * sizes. The constructor turns off system-window fitting, makes the status bar transparent and
 * listens for insets on the decor view. Each inset update stores the system-bar sizes and calls
 * every adapter, which reads them through the getters. requestLayout re-sends the current sizes on
 * demand, for example to adapters added after the first insets arrived.
 */
package com.zenrotor.user.util.immersive;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸式布局：内容延伸到状态栏/导航栏下面，把系统栏的高度作为内边距交给各个 Adapter，
 * 由页面自己决定给哪个控件加上（如标题栏 setPadding(0, layout.getPaddingTop(), 0, 0)）。
 */
public class ImmersiveLayout {

    /**
     * 系统栏高度变化时回调
     */
    public interface Adapter {
        void onLayout(ImmersiveLayout layout);
    }

    private final Activity mActivity;
    private final List<Adapter> mAdapters = new ArrayList<>();
    /**
     * The last system-bar insets in pixels; all four are zero until the first insets arrive.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public ImmersiveLayout(Activity activity) {
        mActivity = activity;
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decor, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            updatePadding(bars);
            // Passes the insets on so the decor view's default handling still runs.
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
    }

    /**
     * 浅色导航栏、状态栏（深色图标）
     */
    public static void lightNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightNavigationBars(true);
        controller.setAppearanceLightStatusBars(true);
    }

    public void addAdapter(Adapter adapter) {
        if (adapter != null) {
            mAdapters.add(adapter);
        }
    }

    /**
     * 按当前系统栏高度重新计算内边距并通知 Adapter
     */
    public void requestLayout() {
        View decor = mActivity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        // Root insets are null before the decor view is attached. In that case, adapters are
        // called with the stored, possibly zero, values, and an inset pass is requested so the
        // listener later delivers real ones.
        if (insets != null) {
            updatePadding(insets.getInsets(WindowInsetsCompat.Type.systemBars()));
        } else {
            dispatch();
            ViewCompat.requestApplyInsets(decor);
        }
    }

    private void updatePadding(Insets bars) {
        mPaddingLeft = bars.left;
        mPaddingTop = bars.top;
        mPaddingRight = bars.right;
        mPaddingBottom = bars.bottom;
        dispatch();
    }

    private void dispatch() {
        for (Adapter adapter : mAdapters) {
            adapter.onLayout(this);
        }
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }
}
