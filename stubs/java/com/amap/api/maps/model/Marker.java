// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.Marker): a point shown on the map.
package com.amap.api.maps.model;

/**
 * A marker made by {@code AMap.addMarker}. Each change redraws the map; {@link #remove()} takes it
 * off the map for good.
 */
public final class Marker {

    private static int nextId = 1;

    private final String id;
    private OverlayHost host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean draggable;
    private boolean visible;
    private boolean flat;
    private boolean clickable = true;
    private boolean infoWindowEnable;
    private boolean infoWindowShown;
    private float rotateAngle;
    private float zIndex;
    private Object object;

    /** Made by the map from the options; the options are copied. */
    public Marker(OverlayHost host, MarkerOptions options) {
        synchronized (Marker.class) {
            this.id = "Marker" + (nextId++);
        }
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.draggable = options.isDraggable();
        this.visible = options.isVisible();
        this.flat = options.isFlat();
        this.infoWindowEnable = options.isInfoWindowEnable();
        this.zIndex = options.getZIndex();
    }

    private void changed() {
        if (host != null) {
            host.refresh();
        }
    }

    public String getId() {
        return id;
    }

    /** Takes the marker off its map; later calls do nothing. */
    public void remove() {
        OverlayHost h = host;
        host = null;
        infoWindowShown = false;
        if (h != null) {
            h.removeOverlay(this);
        }
    }

    /** Whether the marker is still on a map. */
    public boolean isRemoved() {
        return host == null;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon != null ? icon : BitmapDescriptorFactory.defaultMarker();
        changed();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        changed();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        changed();
    }

    public boolean isClickable() {
        return clickable;
    }

    /** A marker that is not clickable ignores taps: no click listener call, no info window. */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    /** Turning the info window off also hides it if it is shown. */
    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable && infoWindowShown) {
            infoWindowShown = false;
            changed();
        }
    }

    /** Shows the title/snippet window above the marker, when the window is enabled. */
    public void showInfoWindow() {
        if (infoWindowEnable && host != null) {
            infoWindowShown = true;
            changed();
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            changed();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return id + " " + position + (title != null ? " " + title : "");
    }
}
