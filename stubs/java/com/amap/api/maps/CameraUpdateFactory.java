// Stand-in for AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the centre, keeping the zoom. */
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(CameraUpdate.NEW_TARGET, target, 0, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(CameraUpdate.NEW_TARGET_ZOOM, target, zoom, null, 0);
    }

    /** Keeps the centre, sets the zoom level (3..20). */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.NEW_ZOOM, null, zoom, null, 0);
    }

    /** Centres the rectangle and takes the largest zoom at which it fits, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.NEW_BOUNDS, null, 0, bounds, padding);
    }
}
