// Stand-in for the Tencent Map SDK (com.tencent.tencentmap), which no registry serves: a plain renderer stand-in.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
    private final MarkerOptions options;
    private Runnable onRemove;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void remove() {
        if (onRemove != null) {
            onRemove.run();
            onRemove = null;
        }
    }
}
