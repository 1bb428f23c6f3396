// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here):
// only the members the market trend screens call.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }
}
