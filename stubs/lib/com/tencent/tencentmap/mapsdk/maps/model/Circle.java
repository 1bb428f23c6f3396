// Stand-in for the Tencent Map SDK (com.tencent.tencentmap), which no registry serves: a plain renderer stand-in.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Circle {
    private volatile double radius;
    private volatile int fillColor;
    private final LatLng center;
    private Runnable onRemove;

    public Circle(CircleOptions options, Runnable onRemove) {
        this.center = options.center;
        this.onRemove = onRemove;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Only stores the color, unlike the Tencent SDK, which redraws the circle with it.
     */
    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void remove() {
        if (onRemove != null) {
            onRemove.run();
            onRemove = null;
        }
    }
}
