// Stand-in for AMap 3D map SDK (com.amap.api.maps.utils.SpatialRelationUtil): nearest point on a line.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * The point of the polyline {@code points} nearest to {@code point}, with the index of the
     * vertex that starts the segment it lies on. Distances are measured on a local plane around
     * {@code point} (longitude scaled by the cosine of the latitude), which is exact enough over
     * the few kilometres of a route. A single vertex gives (0, that vertex); no vertex gives null.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<Integer, LatLng>(0, points.get(0));
        }
        double k = Math.cos(Math.toRadians(point.latitude));
        double bestDist = Double.MAX_VALUE;
        int bestIndex = 0;
        LatLng best = points.get(0);
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            // plane coordinates relative to the point: x = east, y = north
            double ax = (a.longitude - point.longitude) * k, ay = a.latitude - point.latitude;
            double bx = (b.longitude - point.longitude) * k, by = b.latitude - point.latitude;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : -(ax * dx + ay * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            double px = ax + t * dx, py = ay + t * dy;
            double dist = px * px + py * py;
            if (dist < bestDist) {
                bestDist = dist;
                bestIndex = i;
                best = t == 0 ? a : t == 1 ? b : new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return new Pair<Integer, LatLng>(bestIndex, best);
    }
}
