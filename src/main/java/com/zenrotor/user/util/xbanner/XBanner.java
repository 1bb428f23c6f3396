/*
 * Shows a list of banner items as pages of a ViewPager that advance on a timer. setBannerData
 * copies the items into mData, refreshes the pager and restarts the timer. The pager's adapter
 * builds one ImageView per page, hands it to the XBannerAdapter set through loadImage to fill in,
 * and wires its clicks to the OnItemClickListener. All timer work runs through a main-thread
 * Handler, and detaching the view stops it.
 */
package com.zenrotor.user.util.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrotor.user.util.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 翻页，自动轮播，图片由调用方加载
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager mViewPager;
    /**
     * This is the view's own copy of the caller's list; later changes to the caller's list have no
     * effect until setBannerData is called again.
     */
    private final List<BaseBannerInfo> mData = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private int mPageChangeDuration = 3000;

    /**
     * Moves one page forward and wraps to the first, e.g. with 3 items page 2 goes to (2+1)%3 = 0;
     * with 0 or 1 item it only reschedules, so the loop keeps running while the view is attached.
     */
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
            }
            // Reposting here reads mPageChangeDuration each time, so a new duration applies from
            // the next tick on.
            mHandler.postDelayed(this, mPageChangeDuration);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView is made for every page; nothing is reused after destroyItem
                // removes it.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Object model = mData.get(position);
                if (mAdapter != null) {
                    mAdapter.loadBanner(XBanner.this, model, imageView, position);
                }
                // model and position are captured when the page is built, so a click reports the
                // item this page was made for.
                imageView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged; this is how new data, or a new loader from loadImage,
                // reaches pages already shown.
                return POSITION_NONE;
            }
        });
    }

    public void setBannerData(List<? extends BaseBannerInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        startAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /** 每页停留的时长（毫秒） */
    public void setPageChangeDuration(int duration) {
        mPageChangeDuration = duration;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending tick, so repeated calls do not speed up paging.
        mHandler.removeCallbacks(mAutoPlay);
        mHandler.postDelayed(mAutoPlay, mPageChangeDuration);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
