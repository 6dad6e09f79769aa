/*
 * Turns an AMap WalkPath, with optional start and end points, into map objects. addToMap draws a
 * line and markers and keeps them in polyline and markers, so that removeFromMap can take them off
 * again. zoomToSpan fits the camera to the route. Both the line and the camera bounds come from
 * getRoutePoints, so they follow the same order: start, the points of every step, then end. A null
 * start or end is left out of the line, the bounds and the markers alike.
 */
package com.TalraVik.lyg.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层: draws a walk on the map, a start marker (green, "起点"), an end marker (red,
 * "终点"), a small marker where each step begins (its road as title, its instruction as snippet)
 * and one line from the start through every step to the end.
 */
public class WalkRouteOverlay {

    /**
     * Color.rgb sets alpha to 255, so the line is drawn fully opaque.
     */
    private static final int LINE_COLOR = Color.rgb(109, 183, 77);

    private final Context mContext;
    private final AMap mAMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Holds every marker that addToMap placed, so removeFromMap can remove each one. The list is
     * emptied on removal.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Null while nothing is drawn, and also when the route had fewer than two points.
     */
    private Polyline polyline;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        walkPath = path;
        // A null LatLonPoint stays null here, and every later method checks for that before using
        // it.
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    /**
     * 添加步行路线到地图中. Whatever this overlay drew before is taken off first, so adding twice
     * draws the route once.
     */
    public void addToMap() {
        removeFromMap();
        List<LatLng> points = getRoutePoints();
        // A line needs at least two points. For example, a path with no steps and only a start
        // point gives one point, so no line is drawn.
        if (points.size() > 1) {
            // Width is 6 dp converted to pixels, so on a density of 3.0 the line is 18 px wide.
            polyline = mAMap.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .color(LINE_COLOR)
                    .width(6 * mContext.getResources().getDisplayMetrics().density));
        }
        for (WalkStep step : walkPath.getSteps()) {
            // A step without points has nowhere to place its marker, and get(0) on the empty list
            // would throw.
            if (step.getPolyline().isEmpty()) {
                continue;
            }
            markers.add(mAMap.addMarker(new MarkerOptions()
                    .position(toLatLng(step.getPolyline().get(0)))
                    .title(TextUtils.isEmpty(step.getRoad()) ? "步行" : step.getRoad())
                    .snippet(step.getInstruction())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        }
        if (startPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        }
        if (endPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        }
    }

    /**
     * 去掉WalkRouteOverlay上所有的Marker和线
     */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头到当前的视角: the camera takes the span of the whole route.
     */
    public void zoomToSpan() {
        List<LatLng> points = getRoutePoints();
        // With no start, no end and no step points there are no bounds to build, so the camera is
        // left where it is.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // Leaves 40 dp between the route's bounds and the map edge, e.g. 120 px at density 3.0.
        int padding = (int) (40 * mContext.getResources().getDisplayMetrics().density);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /**
     * Start, the points of every step in order, end.
     */
    private List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        for (WalkStep step : walkPath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                points.add(toLatLng(p));
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        return points;
    }

    /**
     * Null in gives null out; the constructor relies on this for a missing start or end.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }
}
