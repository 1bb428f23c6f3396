package com.zenrotor.user.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrotor.user.R;
import com.zenrotor.user.util.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

/** Finding views in the home area's screens. */
final class HomeViews {

    private HomeViews() {
    }

    /** Every view with this id under the root, shown or not (fragments of pagers hold the same ids). */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    static List<View> all(Activity activity, int id) {
        return all(activity.getWindow().getDecorView(), id);
    }

    /**
     * Depth first, root included, in child order. Pagers keep offscreen pages as children, so
     * views that are not shown are found too.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** The number of items of the list with this id that shows the most (0 when none). */
    static int listCount(Activity activity, int id) {
        int most = 0;
        for (View v : all(activity, id)) {
            // Every view with this id is assumed to be a RecyclerView; any other type throws
            // ClassCastException.
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            most = Math.max(most, a == null ? 0 : a.getItemCount());
        }
        return most;
    }

    /** The product list fragment of the home tab's product tab at this position (null before it is made). */
    static Fragment tabFragment(FragmentActivity main, int position) {
        // Assumes the home fragment sits in main_container; otherwise this throws a
        // NullPointerException.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", so this
        // only finds a tab while item ids equal positions.
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** The number of products the home tab's product tab at this position shows. */
    static int tabListCount(FragmentActivity main, int position) {
        Fragment tab = tabFragment(main, position);
        if (tab == null || tab.getView() == null) {
            return 0;
        }
        // Assumes every tab fragment's view holds rv_list.
        RecyclerView.Adapter<?> a = tab.getView().<RecyclerView>findViewById(R.id.rv_list).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    static int bannerCount(XBanner banner) {
        // The XBanner's first child is its ViewPager.
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }
}
