// Stand-in for AMap location SDK (com.amap.api.location.AMapLocationListener): receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
