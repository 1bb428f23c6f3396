// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here):
// only the members the market trend screens call.
// Draws each data set as a plain polyline with the X labels of its formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private LineData data;
    private boolean touchEnabled, dragEnabled, scaleEnabled, scaleXEnabled, pinchZoom, doubleTapToZoom, drawGridBackground;
    private int gridBackgroundColor;
    private float extraBottomOffset, extraRightOffset;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public void setDescription(Description d) { description = d; }
    public Description getDescription() { return description; }
    public void setData(LineData d) { data = d; invalidate(); }
    public LineData getData() { return data; }
    /**
     * Touch, drag, scale, zoom and grid-background settings are only stored in this stub and never
     * read, unlike MPAndroidChart, which acts on them.
     */
    public void setTouchEnabled(boolean b) { touchEnabled = b; }
    public void setDragEnabled(boolean b) { dragEnabled = b; }
    public void setScaleEnabled(boolean b) { scaleEnabled = b; }
    public void setScaleXEnabled(boolean b) { scaleXEnabled = b; }
    public void setPinchZoom(boolean b) { pinchZoom = b; }
    public void setDoubleTapToZoomEnabled(boolean b) { doubleTapToZoom = b; }
    public void setDrawGridBackground(boolean b) { drawGridBackground = b; }
    public void setGridBackgroundColor(int c) { gridBackgroundColor = c; }
    public void setExtraBottomOffset(float f) { extraBottomOffset = f; }
    public void setExtraRightOffset(float f) { extraRightOffset = f; }
    /**
     * animateY only redraws at once here; MPAndroidChart animates the Y values over durationMillis
     * with the easing.
     */
    public void animateY(int durationMillis, Easing easing) { invalidate(); }

    /**
     * Draws only straight segments and X labels, whereas the library also draws the legend,
     * description, Y axes, grid lines and value circles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxX = 1;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                maxX = Math.max(maxX, e.getX());
            }
        }
        if (minY > maxY) {
            return;
        }
        float w = getWidth() - extraRightOffset, h = getHeight() - 30 - extraBottomOffset;
        float spanY = maxY - minY == 0 ? 1 : maxY - minY;
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1), b = set.getEntryForIndex(i);
                canvas.drawLine(a.getX() / maxX * w, h - (a.getY() - minY) / spanY * h,
                        b.getX() / maxX * w, h - (b.getY() - minY) / spanY * h, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            paint.setColor(0xFF000000);
            paint.setTextSize(24);
            for (int x = 0; x <= (int) maxX; x++) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), x / maxX * w, getHeight() - extraBottomOffset, paint);
            }
        }
    }
}
