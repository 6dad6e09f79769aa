// Stand-in for AMap 3D map SDK: the link from a marker or polyline back to the map that shows it (internal to the stand-in).
package com.amap.api.maps.model;

/** Implemented by the map: takes an overlay off the map, and redraws after an overlay changed. */
public interface OverlayHost {

    void removeOverlay(Object overlay);

    void refresh();
}
