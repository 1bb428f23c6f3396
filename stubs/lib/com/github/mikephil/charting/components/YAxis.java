// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here):
// only the members the market trend screens call.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawZeroLine;
    private float zeroLineWidth = 1f;

    public void setDrawZeroLine(boolean b) { drawZeroLine = b; }
    public void setZeroLineWidth(float w) { zeroLineWidth = w; }
}
