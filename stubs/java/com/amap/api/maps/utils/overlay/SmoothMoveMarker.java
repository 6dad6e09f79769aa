// Stand-in for AMap 3D map SDK (com.amap.api.maps.utils.overlay.SmoothMoveMarker): moves a marker along a path over a time.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker that {@link #startSmoothMove()} carries along its points at an even speed, so that it
 * arrives at the last point after the total duration (in seconds). The steps run on the main
 * thread through a Handler, about 25 a second. {@link #setPoints(List)} places the marker at the
 * first point and stops a running move.
 */
public class SmoothMoveMarker {

    private static final long STEP_MS = 40;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<LatLng>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private long totalDurationMs = 10000;
    private double[] cumulative = new double[0];
    private long startTime;
    private boolean moving;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving || marker == null) return;
            double total = cumulative.length == 0 ? 0 : cumulative[cumulative.length - 1];
            long elapsed = SystemClock.uptimeMillis() - startTime;
            double fraction = totalDurationMs <= 0 ? 1 : Math.min(1.0, elapsed / (double) totalDurationMs);
            marker.setPosition(pointAt(fraction * total));
            if (fraction >= 1) {
                moving = false;
            } else {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    /** The marker's image; set it before the first {@link #setPoints(List)}, which makes the marker. */
    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Null entries are skipped. The marker is made on the first call. */
    public void setPoints(List<LatLng> newPoints) {
        stopMove();
        points.clear();
        if (newPoints != null) {
            for (LatLng p : newPoints) {
                if (p != null) points.add(p);
            }
        }
        cumulative = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            cumulative[i] = cumulative[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        LatLng first = points.isEmpty() ? null : points.get(0);
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().icon(descriptor).position(first)
                    .anchor(0.5f, 0.5f).setFlat(true));
        } else if (first != null) {
            marker.setPosition(first);
        }
    }

    /** The time the whole path takes, in seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDurationMs = seconds * 1000L;
    }

    public void startSmoothMove() {
        if (marker == null || points.size() < 2) return;
        handler.removeCallbacks(step);
        startTime = SystemClock.uptimeMillis();
        moving = true;
        handler.post(step);
    }

    private void stopMove() {
        moving = false;
        handler.removeCallbacks(step);
    }

    public Marker getMarker() {
        return marker;
    }

    private LatLng pointAt(double along) {
        if (points.isEmpty()) return null;
        for (int i = 1; i < points.size(); i++) {
            if (along <= cumulative[i]) {
                double seg = cumulative[i] - cumulative[i - 1];
                double t = seg == 0 ? 1 : (along - cumulative[i - 1]) / seg;
                LatLng a = points.get(i - 1), b = points.get(i);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return points.get(points.size() - 1);
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
