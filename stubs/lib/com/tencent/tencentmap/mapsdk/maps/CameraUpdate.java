// Stand-in for the Tencent Map SDK (com.tencent.tencentmap), which no registry serves: a plain renderer stand-in.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
