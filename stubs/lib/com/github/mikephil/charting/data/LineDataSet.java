// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here):
// only the members the market trend screens call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF8CEAFF, circleColor, valueTextColor;
    private float lineWidth = 1f, circleRadius = 4f, valueTextSize = 10f;
    private boolean drawCircleHole = true, drawFilled, drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int i) { return entries.get(i); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }

    public void setColor(int c) { color = c; }
    public void setCircleColor(int c) { circleColor = c; }
    public void setCircleSize(float r) { circleRadius = r; }
    public void setCircleRadius(float r) { circleRadius = r; }
    public void setDrawCircleHole(boolean b) { drawCircleHole = b; }
    public void setDrawFilled(boolean b) { drawFilled = b; }
    public void setDrawCircles(boolean b) { drawCircles = b; }
    /**
     * Kept as given. The library's setLineWidth converts the width from dp to pixels, so its
     * getLineWidth does not return the value passed in.
     */
    public void setLineWidth(float w) { lineWidth = w; }
    public void setValueTextColor(int c) { valueTextColor = c; }
    public void setValueTextSize(float s) { valueTextSize = s; }
}
