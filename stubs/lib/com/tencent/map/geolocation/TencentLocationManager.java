// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves: a plain device stand-in that reports one fixed place.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Reports one fixed place (the Dounan flower market, Kunming) once per request, on the main thread. */
public class TencentLocationManager {

    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TencentLocation lastKnown;

    private TencentLocationManager() {
    }

    /**
     * The context is ignored and no SDK setup happens.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Ignores the request and reports the fixed place once, on the main thread. The SDK keeps
     * reporting at the request's interval until removeUpdates.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
        handler.postAtTime(() -> {
            lastKnown = new FixedLocation();
            listener.onLocationChanged(lastKnown, TencentLocation.ERROR_OK, "OK");
        }, listener, android.os.SystemClock.uptimeMillis());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (listener != null) {
            handler.removeCallbacksAndMessages(listener);
        }
    }

    public TencentLocation getLastKnownLocation() {
        return lastKnown;
    }

    private static final class FixedLocation implements TencentLocation {
        public double getLatitude() {
            return 24.894;
        }

        public double getLongitude() {
            return 102.803;
        }

        public double getAltitude() {
            return 1890;
        }

        public float getAccuracy() {
            return 30;
        }

        public String getName() {
            return "斗南花卉市场";
        }

        public String getAddress() {
            return "云南省昆明市呈贡区斗南街道斗南花卉市场";
        }

        public String getNation() {
            return "中国";
        }

        public String getProvince() {
            return "云南省";
        }

        public String getCity() {
            return "昆明市";
        }

        public String getDistrict() {
            return "呈贡区";
        }

        public String getTown() {
            return "斗南街道";
        }

        public String getVillage() {
            return "";
        }

        public String getStreet() {
            return "斗南路";
        }

        public String getStreetNo() {
            return "";
        }

        public Integer getAreaStat() {
            return 0;
        }
    }
}
