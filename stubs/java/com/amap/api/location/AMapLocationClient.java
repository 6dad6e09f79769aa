// Stand-in for AMap location SDK (com.amap.api.location.AMapLocationClient): the location device, reporting the position a setting gives.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the device position as set by the System properties {@code amap.location.lat},
 * {@code amap.location.lng}, {@code amap.location.city} and {@code amap.location.province}
 * (default: Lianyungang, 34.60 N 119.22 E, 连云港市, 江苏省). {@link #startLocation()} delivers one
 * fix to the listener on the main thread; as the set position does not move, one fix stands for
 * the whole run until the next start. A property that is not a number gives a failed fix
 * (error code 12) instead.
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = readLocation();
            started = false;
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The set position is the same in every mode, so the option changes nothing here. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The position from the settings, as a fresh fix. */
    static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("amap.location.lat", "34.60").trim()));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.location.lng", "119.22").trim()));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("invalid amap.location.lat/lng: " + e.getMessage());
            return location;
        }
        location.setProvince(System.getProperty("amap.location.province", "江苏省"));
        location.setCity(System.getProperty("amap.location.city", "连云港市"));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        return location;
    }
}
