// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves: a plain device stand-in that reports one fixed place.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
