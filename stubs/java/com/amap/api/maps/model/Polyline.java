// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line shown on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line made by {@code AMap.addPolyline}; {@link #remove()} takes it off the map. */
public final class Polyline {

    private OverlayHost host;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<BitmapDescriptor> customTextureList;

    /** Made by the map from the options; the point list is copied. */
    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.customTextureList = options.getCustomTextureList();
    }

    public void remove() {
        OverlayHost h = host;
        host = null;
        if (h != null) {
            h.removeOverlay(this);
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<BitmapDescriptor> getCustomTextureList() {
        return customTextureList;
    }
}
