// Stand-in for AMap 3D map SDK (com.amap.api.maps.AMap): the map's state (overlays, camera, listeners, settings), drawn by MapView.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map behind a {@link MapView}. It keeps the markers and polylines added to it, the camera
 * (centre and zoom, Web Mercator, 256 dp tiles), the listeners and the own-position layer, and
 * asks its view to redraw after each change. Must be used on the main thread.
 */
public final class AMap {

    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** Return true to consume the click; false lets the map show the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** A whole window for the marker, or null to use the default frame. */
        View getInfoWindow(Marker marker);

        /** The content inside the default frame, or null for the title and snippet. */
        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings(this);
    /** Beijing at zoom 10, where AMap starts before the app moves the camera. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    /** A bounds change made before the view had a size, done again once it has one. */
    private CameraUpdate pendingBounds;

    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private AMapLocationClient locationClient;

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void removeOverlay(Object overlay) {
            markers.remove(overlay);
            polylines.remove(overlay);
            refresh();
        }

        @Override
        public void refresh() {
            AMap.this.refresh();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    void refresh() {
        view.postInvalidate();
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(host, options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    /** The markers on the map whose position lies in the visible area. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<Marker>();
        int w = viewportWidth();
        int h = viewportHeight();
        for (Marker m : markers) {
            if (m.getPosition() == null) continue;
            PointF p = toScreen(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= w && p.y <= h) {
                result.add(m);
            }
        }
        return result;
    }

    /** Removes every marker and polyline; the own-position layer stays. */
    public void clear() {
        for (Marker m : new ArrayList<Marker>(markers)) {
            m.remove();
        }
        for (Polyline p : new ArrayList<Polyline>(polylines)) {
            p.remove();
        }
        refresh();
    }

    List<Marker> markers() {
        return new ArrayList<Marker>(markers);
    }

    List<Polyline> polylines() {
        return new ArrayList<Polyline>(polylines);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) return;
        switch (update.kind) {
            case CameraUpdate.NEW_TARGET:
                setCamera(update.target, camera.zoom);
                break;
            case CameraUpdate.NEW_TARGET_ZOOM:
                setCamera(update.target, update.zoom);
                break;
            case CameraUpdate.NEW_ZOOM:
                setCamera(camera.target, update.zoom);
                break;
            case CameraUpdate.NEW_BOUNDS:
                pendingBounds = view.getWidth() > 0 && view.getHeight() > 0 ? null : update;
                fitBounds(update.bounds, update.padding);
                break;
            default:
                break;
        }
    }

    private void setCamera(LatLng target, float zoom) {
        if (target == null) target = camera.target;
        camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        refresh();
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        if (bounds == null) return;
        double x1 = worldX(bounds.southwest.longitude);
        double x2 = worldX(bounds.northeast.longitude);
        double y1 = worldY(bounds.northeast.latitude);
        double y2 = worldY(bounds.southwest.latitude);
        double tile = 256 * density();
        double w = Math.max(1, viewportWidth() - 2 * padding);
        double h = Math.max(1, viewportHeight() - 2 * padding);
        double zoom = MAX_ZOOM;
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        if (dx > 0) zoom = Math.min(zoom, log2(w / (dx * tile)));
        if (dy > 0) zoom = Math.min(zoom, log2(h / (dy * tile)));
        LatLng centre = new LatLng(latitudeOf((y1 + y2) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        setCamera(centre, (float) zoom);
    }

    /** Called by the view when its size changes: a bounds change made before is fitted again. */
    void onViewSized() {
        if (pendingBounds != null) {
            CameraUpdate update = pendingBounds;
            pendingBounds = null;
            fitBounds(update.bounds, update.padding);
        }
    }

    /** Moves the camera by a drag of dx, dy pixels. */
    void panBy(float dx, float dy) {
        PointF centre = new PointF(viewportWidth() / 2f - dx, viewportHeight() / 2f - dy);
        setCamera(fromScreen(centre.x, centre.y), camera.zoom);
    }

    // ---- projection (Web Mercator) ----

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    static double worldX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double latitudeOf(double worldY) {
        double n = Math.PI * (1 - 2 * worldY);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    float density() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.density > 0 ? dm.density : 1f;
    }

    int viewportWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewportHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private double scale() {
        return 256 * density() * Math.pow(2, camera.zoom);
    }

    PointF toScreen(LatLng p) {
        double s = scale();
        float x = (float) ((worldX(p.longitude) - worldX(camera.target.longitude)) * s + viewportWidth() / 2.0);
        float y = (float) ((worldY(p.latitude) - worldY(camera.target.latitude)) * s + viewportHeight() / 2.0);
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double s = scale();
        double wx = worldX(camera.target.longitude) + (x - viewportWidth() / 2.0) / s;
        double wy = worldY(camera.target.latitude) + (y - viewportHeight() / 2.0) / s;
        return new LatLng(latitudeOf(wy), wx * 360.0 - 180.0);
    }

    /** Metres covered by one pixel at the given latitude. */
    double metresPerPixel(double lat) {
        return Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137.0 / scale();
    }

    // ---- listeners ----

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        refresh();
    }

    InfoWindowAdapter infoWindowAdapter() {
        return infoWindowAdapter;
    }

    void dispatchMapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void dispatchMapClick(LatLng latLng) {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** A tap on a marker: the listener first; unless it consumed the tap, the info window shows. */
    void dispatchMarkerClick(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        for (Marker m : markers) {
            if (m != marker) m.hideInfoWindow();
        }
        marker.showInfoWindow();
    }

    void dispatchInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    // ---- settings and own position ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Shows the own-position layer: the map asks the location device for a fix and draws it with
     * the current {@link MyLocationStyle}.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            requestMyLocation();
        } else {
            stopLocation();
        }
        refresh();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style != null ? style : new MyLocationStyle();
        refresh();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** The last own-position fix, or null before the first one. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** The "locate me" button: a new fix, and the camera moves to it. */
    void requestMyLocation() {
        requestMyLocation(false);
    }

    void requestMyLocation(final boolean moveCamera) {
        stopLocation();
        locationClient = new AMapLocationClient(view.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocationLatest(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0 && myLocationEnabled) {
                    myLocation = location;
                    if (moveCamera) {
                        setCamera(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom);
                    }
                    refresh();
                }
            }
        });
        locationClient.startLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    void destroy() {
        stopLocation();
        mapLoadedListener = null;
        mapClickListener = null;
        markerClickListener = null;
        infoWindowClickListener = null;
        infoWindowAdapter = null;
    }
}
