/*
 * Makes an image view that the user can drag around inside its parent, kept within per-side pixel
 * margins, and that tells a tap from a drag by how long the finger stayed down. onSizeChanged
 * caches the parent's size, and both the move clamp and the release snap depend on it. A press
 * shorter than 200 ms becomes a click. A longer press animates the view to the nearer horizontal
 * edge and keeps its vertical position.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DraggableImageView extends ImageView {

    /**
     * Offset from the finger's raw screen position to the view's position, captured on
     * ACTION_DOWN, so the view follows the finger without jumping its corner to the touch point.
     */
    private float dX, dY;
    /**
     * Parent's width and height, filled only in onSizeChanged; while both are 0 the clamp pins the
     * view at the left and top margins.
     */
    private int screenWidth, screenHeight;
    /**
     * Margins in pixels, converted from dp, used as the inner bounds for both dragging and
     * snapping.
     */
    private int topMargin, bottomMargin, leftMargin, rightMargin;
    private static final int CLICK_THRESHOLD = 200; // 设置点击阈值，单位为毫秒
    private long pressStartTime;

    public DraggableImageView(Context context) {
        super(context);
        init(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts 16 dp to pixels for each side; at density 2.0 this gives 32 px, and the int cast
     * drops any fraction.
     */
    private void init(Context context) {
        // 初始化margin值，默认16dp
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    /**
     * Each setter takes dp and stores pixels; it does not move the view, so the new margin applies
     * from the next drag.
     */
    public void setTopMargin(int top) {
        this.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getContext().getResources().getDisplayMetrics());
    }

    public void setBottomMargin(int bottom) {
        this.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getContext().getResources().getDisplayMetrics());
    }

    public void setLeftMargin(int left) {
        this.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getContext().getResources().getDisplayMetrics());
    }

    public void setRightMargin(int right) {
        this.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reads the parent's size, not this view's, and refreshes it only when this view is
        // resized.
        screenWidth = ((View) getParent()).getWidth();
        screenHeight = ((View) getParent()).getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: view x 100 and finger rawX 150 give dX -50, so a later rawX of 200
                // places the view at 150.
                dX = getX() - event.getRawX();
                dY = getY() - event.getRawY();
                pressStartTime = System.currentTimeMillis(); // 记录按下时间
                break;

            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + dX;
                float newY = event.getRawY() + dY;

                // 增加边界限制，确保图标不会超出屏幕范围
                newX = Math.max(leftMargin, Math.min(newX, screenWidth - getWidth() - rightMargin));
                // Each axis is clamped to [margin, parent size - view size - far margin]; with
                // parent width 1080, view 100 and margins 32, x stays in [32, 948]. If that upper
                // bound drops below the margin, max wins and the view sits at the margin.
                newY = Math.max(topMargin, Math.min(newY, screenHeight - getHeight() - bottomMargin));

                setX(newX);
                setY(newY);
                break;

            case MotionEvent.ACTION_UP:
                long pressDuration = System.currentTimeMillis() - pressStartTime; // 计算按下时长

                // Only time decides; a quick flick that moved the view still counts as a click.
                if (pressDuration < CLICK_THRESHOLD) { // 如果按下时长小于阈值，则认为是点击事件
                    performClick();
                } else {
                    // 否则认为是拖动事件，执行吸边动画
                    float centerX = getX() + getWidth() / 2;
                    float centerY = getY() + getHeight() / 2;
                    // Compares the center's distance to the left margin with its distance to the
                    // rightmost allowed x; with bound 948 and margin 32, centerX 490 gives 458
                    // against 458, and a tie goes left.
                    if (centerX - leftMargin <= screenWidth - getWidth() - rightMargin - centerX) {
                        // 图标中心点离左边更近，吸附到左边
                        animate().x(leftMargin).y(centerY - getHeight() / 2).start();
                    } else {
                        // 图标中心点离右边更近，吸附到右边
                        animate().x(screenWidth - getWidth() - rightMargin).y(centerY - getHeight() / 2).start();
                    }
                }
                break;

            default:
                // Other actions, including cancel, are not consumed.
                return false;
        }
        // Consuming ACTION_DOWN is what makes the later move and up events arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        // Calling super runs any attached OnClickListener; the result is always reported as
        // handled.
        super.performClick();
        return true;
    }
}
