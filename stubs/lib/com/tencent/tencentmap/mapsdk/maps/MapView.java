// Stand-in for the Tencent Map SDK (com.tencent.tencentmap), which no registry serves: a plain renderer stand-in.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/** A plain map: a grey field with the camera's centre and the markers' titles written on it. */
public class MapView extends View {

    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32);
    }

    public TencentMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 232, 224));
        paint.setColor(Color.DKGRAY);
        float y = 48;
        canvas.drawText(String.valueOf(map.getCameraPosition().target), 24, y, paint);
        for (Marker m : map.getMarkers()) {
            y += 40;
            canvas.drawText("● " + (m.getTitle() == null ? "" : m.getTitle()), 24, y, paint);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
