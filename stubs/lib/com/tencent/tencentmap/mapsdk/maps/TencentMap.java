// Stand-in for the Tencent Map SDK (com.tencent.tencentmap), which no registry serves: a plain renderer stand-in.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map's state: camera, markers and circles; the MapView draws it plainly. */
public class TencentMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.397470), 12);
    private OnCameraChangeListener cameraChangeListener;
    private boolean myLocationEnabled;

    TencentMap(MapView view) {
        this.view = view;
    }

    /**
     * This only stores the flag; the stub's MapView draws no location dot, while the real map
     * shows the user's location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinished(cameraPosition);
        }
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] holder = new Marker[1];
        holder[0] = new Marker(options, () -> {
            markers.remove(holder[0]);
            view.invalidate();
        });
        markers.add(holder[0]);
        view.invalidate();
        return holder[0];
    }

    /**
     * Circles are kept but MapView.onDraw never draws them, whereas the real map renders each
     * circle.
     */
    public Circle addCircle(CircleOptions options) {
        Circle[] holder = new Circle[1];
        holder[0] = new Circle(options, () -> {
            circles.remove(holder[0]);
            view.invalidate();
        });
        circles.add(holder[0]);
        view.invalidate();
        return holder[0];
    }

    public void clear() {
        markers.clear();
        circles.clear();
        view.invalidate();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}
