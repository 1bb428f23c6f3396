/*
 * A horizontal layout around an inflated layout whose ViewFlipper cycles through bulletin rows,
 * sliding each row in from the bottom and out at the top. Both constructors run initBasicView,
 * which starts flipping before any rows exist. setTextArraysAndClickListener stores the rows and
 * listener, then builds one row per bulletin: icon, bold type label and bold title. A tap on the
 * icon or label reports onTitleClick, and a tap on the title reports onContentClick.
 * releaseResources stops flipping and drops the flipper.
 */
package com.zenrotor.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrotor.user.R;
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqV2ueeTextView extends LinearLayout {
    /**
     * Root of the inflated layout that holds the flipper; cleared by releaseResources.
     */
    private View marqueeTextView;
    private List<BulletinResult.RowsBean> rows = new ArrayList<>();
    private ViewFlipper viewFlipper;
    private MarqueeTextViewClickListener marqueeTextViewClickListener;
    /**
     * Context used for inflation and for creating every child view.
     */
    private final Context mContext;

    public MarqV2ueeTextView(Context context) {
        super(context);
        mContext = context;
        initBasicView();
    }

    public MarqV2ueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBasicView();
    }

    public void setTextArraysAndClickListener(List<BulletinResult.RowsBean> bean, MarqueeTextViewClickListener marqueeTextViewClickListener) {
        this.rows = bean;
        this.marqueeTextViewClickListener = marqueeTextViewClickListener;
        initMarqueeTextView(rows, this.marqueeTextViewClickListener);
    }

    public void initBasicView() {
        // Inflated with no parent and then added with explicit params, full width and wrapped
        // height, since the layout root's own params are not applied without a parent.
        marqueeTextView = LayoutInflater.from(mContext).inflate(R.layout.marquee_textview_layout, null);
        LinearLayout.LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(marqueeTextView, textViewParams);
        // The inflated layout must contain this id, because the next line uses the result
        // directly.
        viewFlipper = marqueeTextView.findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        // Flipping starts once here; later rebuilds replace the children without restarting it.
        viewFlipper.startFlipping();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initMarqueeTextView(List<BulletinResult.RowsBean> bean, MarqueeTextViewClickListener marqueeTextViewClickListener) {
        // A null or empty list returns early and leaves any earlier rows on screen.
        if (null == bean || bean.isEmpty()) {
            return;
        }
        // Repeated calls replace the rows rather than appending to them.
        viewFlipper.removeAllViews();
        for (BulletinResult.RowsBean rowsBean : bean) {
            LinearLayout mLinearLayout = new LinearLayout(mContext);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView mImageView = new ImageView(mContext);
            TextView mTypeTextView = new TextView(mContext);

            // Types 41 and 42 each pick an icon and a label; any other type leaves both empty, but
            // the row is still shown with its title.
            if (rowsBean.getType() == 41) {
                mImageView.setImageResource(R.mipmap.tongzhixintubiao);
                mTypeTextView.setText(mContext.getText(R.string.tv_gg));
            } else if (rowsBean.getType() == 42) {
                mTypeTextView.setText(R.string.tv_zx);
                mImageView.setImageResource(R.mipmap.zhixun);
            }


            // 1 dp of padding on every side of the icon, converted to pixels.
            mImageView.setPadding(UnitUtils.dp2px(mContext, 1), UnitUtils.dp2px(mContext, 1), UnitUtils.dp2px(mContext, 1), UnitUtils.dp2px(mContext, 1));
            mTypeTextView.setPadding(UnitUtils.dp2px(mContext, 4), 0, 0, 0);
            mTypeTextView.setTextColor(Color.parseColor("#222222"));
            mTypeTextView.setTypeface(mTypeTextView.getTypeface(), Typeface.BOLD);
            mTypeTextView.setTextSize(14);

            TextView mContentTextView = new TextView(mContext);
            mContentTextView.setText(rowsBean.getTitle());
            mContentTextView.setPadding(UnitUtils.dp2px(mContext, 6), 0, 0, 0);
            mContentTextView.setTextColor(Color.parseColor("#666666"));
            mContentTextView.setTypeface(mContentTextView.getTypeface(), Typeface.BOLD);
            mContentTextView.setTextSize(14);

            // Handlers capture the listener passed as a parameter, not the field; when it is null,
            // taps do nothing.
            mImageView.setOnClickListener(v -> {
                if (marqueeTextViewClickListener != null) {
                    marqueeTextViewClickListener.onTitleClick(rowsBean);
                }
            });
            mTypeTextView.setOnClickListener(v -> {
                if (marqueeTextViewClickListener != null) {
                    marqueeTextViewClickListener.onTitleClick(rowsBean);
                }
            });
            mContentTextView.setOnClickListener(v -> {
                if (marqueeTextViewClickListener != null) {
                    marqueeTextViewClickListener.onContentClick(rowsBean);
                }
            });

            mLinearLayout.addView(mImageView);
            mLinearLayout.addView(mTypeTextView);
            mLinearLayout.addView(mContentTextView);

            LinearLayout.LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Each bulletin becomes one flipper child, and the flipper shows one child at a time.
            viewFlipper.addView(mLinearLayout, textViewParams);
        }
    }

    /**
     * Call this last: afterwards viewFlipper is null, and initMarqueeTextView uses it without a
     * check.
     */
    public void releaseResources() {
        if (marqueeTextView != null) {
            if (viewFlipper != null) {
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            marqueeTextView = null;
        }
    }

    /**
     * The title callback fires from the icon or type label, the content callback from the title
     * text.
     */
    public interface MarqueeTextViewClickListener {
        void onTitleClick(BulletinResult.RowsBean bean);

        void onContentClick(BulletinResult.RowsBean bean);
    }
}
