// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here):
// only the members the market trend screens call.
package com.github.mikephil.charting.animation;

public enum Easing {
    Linear
}
