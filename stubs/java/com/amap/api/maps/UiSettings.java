// Stand-in for AMap 3D map SDK (com.amap.api.maps.UiSettings): which map controls are on.
package com.amap.api.maps;

/** The stand-in map draws a round "locate me" button in its corner when this is on. */
public final class UiSettings {

    private final AMap map;
    private boolean myLocationButtonEnabled;

    UiSettings(AMap map) {
        this.map = map;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
        map.refresh();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
