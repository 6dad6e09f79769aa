// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line shown on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line made by {@code AMap.addPolyline}; {@link #remove()} takes it off the map. */
public final class Polyline {

    private static int nextId = 1;

    private final String id;
    private OverlayHost host;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible;
    private float zIndex;
    private final List<BitmapDescriptor> customTextureList;

    /** Made by the map from the options; the point list is copied. */
    public Polyline(OverlayHost host, PolylineOptions options) {
        synchronized (Polyline.class) {
            this.id = "Polyline" + (nextId++);
        }
        this.host = host;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.customTextureList = options.getCustomTextureList();
    }

    private void changed() {
        if (host != null) {
            host.refresh();
        }
    }

    public String getId() {
        return id;
    }

    public void remove() {
        OverlayHost h = host;
        host = null;
        if (h != null) {
            h.removeOverlay(this);
        }
    }

    public boolean isRemoved() {
        return host == null;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        changed();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public List<BitmapDescriptor> getCustomTextureList() {
        return customTextureList;
    }
}
