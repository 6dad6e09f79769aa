// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.CameraPosition): where the map looks.
package com.amap.api.maps.model;

/** The map's centre and zoom level (tilt and bearing are kept but the stand-in draws flat, north up). */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
