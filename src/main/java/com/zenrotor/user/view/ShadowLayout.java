/*
 * Draws a filled rounded rectangle with a shadow behind its children, taking the fill color,
 * corner radius, shadow color, blur size and x and y offsets from XML attributes. init reads the
 * attributes, builds the paint and pads the content so children sit inside the shadowed area;
 * dispatchDraw then paints the rectangle before the children.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenrotor.user.R;

public class ShadowLayout extends FrameLayout {
    private float mShadowRadius;
    private int mShadowColor;
    private float mShadowSize;
    private float mXOffect;
    private float mYOffect;
    private Paint mPaint;
    private int mBackGround;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes every field stays 0, so there is no padding, no blur and a fill color
        // of 0, which is transparent.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            if (null != array) {
                // Attributes are read by index: 0 fill color, 1 corner radius, 2 shadow color, 3
                // shadow size, 4 x offset, 5 y offset.
                mShadowRadius = array.getDimension(1, getResources().getDimension(R.dimen.dp_10));
                mShadowColor = array.getColor(2, getResources().getColor(R.color.colorAccent));
                mShadowSize = array.getDimension(3, getResources().getDimension(R.dimen.dp_10));
                mBackGround = array.getColor(0, getResources().getColor(R.color.white));
                mXOffect = array.getDimension(4, 0);
                mYOffect = array.getDimension(5, 0);
                array.recycle();
            }
        }
        // Software layer is required for the paint's shadow layer to be drawn
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShadowLayer(mShadowSize, mXOffect, mYOffect, mShadowColor);
        mPaint.setColor(mBackGround);
        mPaint.setStyle(Paint.Style.FILL);
        // Each side gets the blur size plus half the corner radius plus that axis's offset, e.g.
        // size 10, radius 10 and x offset 2 give 17 left and right.
        setPadding((int) (mShadowSize + mShadowRadius / 2 + mXOffect), (int) (mShadowSize + mShadowRadius / 2 + mYOffect),
                (int) (mShadowSize + mShadowRadius / 2 + mXOffect), (int) (mShadowSize + mShadowRadius / 2 + mYOffect));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rectangle is inset by size plus offset on each side, e.g. width 200, size 10 and x
        // offset 2 span 12 to 188, which leaves room for the blur.
        float left = mShadowSize + mXOffect;
        float top = mShadowSize + mYOffect;
        float right = getWidth() - mShadowSize - mXOffect;
        float bottom = getHeight() - mShadowSize - mYOffect;
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, mShadowRadius, mShadowRadius, mPaint);
        // Runs after the rectangle is painted, so the children are drawn on top of it.
        super.dispatchDraw(canvas);
    }
}
