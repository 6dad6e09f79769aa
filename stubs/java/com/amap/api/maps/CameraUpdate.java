// Stand-in for AMap 3D map SDK (com.amap.api.maps.CameraUpdate): one change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Made by {@link CameraUpdateFactory}; applied with {@code AMap.moveCamera}. */
public final class CameraUpdate {

    static final int NEW_TARGET = 1;
    static final int NEW_TARGET_ZOOM = 2;
    static final int NEW_ZOOM = 3;
    static final int NEW_BOUNDS = 5;

    final int kind;
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
