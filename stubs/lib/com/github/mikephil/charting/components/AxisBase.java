// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here):
// only the members the market trend screens call.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawLabels = true, drawAxisLine = true, drawGridLines = true;
    protected int axisLineColor;
    protected float axisLineWidth = 1f, granularity = 1f, spaceMin, spaceMax;
    protected ValueFormatter valueFormatter;

    /**
     * LineChart's onDraw reads only the formatter here, whereas MPAndroidChart's renderers also
     * apply the label, line, grid, granularity and space settings.
     */
    public void setDrawLabels(boolean b) { drawLabels = b; }
    public void setDrawAxisLine(boolean b) { drawAxisLine = b; }
    public void setDrawGridLines(boolean b) { drawGridLines = b; }
    public void setAxisLineColor(int c) { axisLineColor = c; }
    public void setAxisLineWidth(float w) { axisLineWidth = w; }
    public void setGranularity(float g) { granularity = g; }
    public void setSpaceMin(float v) { spaceMin = v; }
    public void setSpaceMax(float v) { spaceMax = v; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
}
