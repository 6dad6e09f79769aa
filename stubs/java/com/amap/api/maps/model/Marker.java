// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.Marker): a point shown on the map.
package com.amap.api.maps.model;

/**
 * A marker made by {@code AMap.addMarker}. Each change redraws the map; {@link #remove()} takes it
 * off the map for good.
 */
public final class Marker {

    private OverlayHost host;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean clickable = true;
    private boolean infoWindowEnable = true;
    private boolean infoWindowShown;
    private Object object;

    /** Made by the map from the options; the options are copied. */
    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    private void changed() {
        if (host != null) {
            host.refresh();
        }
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

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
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

    /** Any data the app keeps with the marker. */
    public void setObject(Object object) {
        this.object = object;
    }
}
