/*
 * Draws a bus line and its stops on an AMap and takes them off again. addToMap first clears
 * anything it drew before, then adds one polyline for the course and one marker per located stop.
 * It keeps these in the polyline and marker fields so that removeFromMap removes exactly those.
 * Both drawing and zoomToSpan build the course through getCoursePoints, which falls back to the
 * stops when the line has no course coordinates. Line width and camera padding scale with screen
 * density.
 */
package com.TalraVik.lyg.constants;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路图层: draws one bus line on the map, its course as a line and each stop as a marker
 * (first stop green, last stop red, the others blue), with the stop name as the marker title and
 * the line name as its snippet.
 */
public class BusLineOverlay {

    /**
     * Opaque blue line colour: red 0, green 136, blue 255.
     */
    private static final int LINE_COLOR = Color.rgb(0, 136, 255);

    private final Context mContext;
    private final AMap mAMap;
    private final BusLineItem mBusLineItem;
    /**
     * Every marker that addToMap put on the map. removeFromMap removes each one and then empties
     * the list.
     */
    private final List<Marker> mStationMarkers = new ArrayList<>();
    private Polyline mBusLinePolyline;

    public BusLineOverlay(Context context, AMap amap, BusLineItem busLineItem) {
        mContext = context;
        mAMap = amap;
        mBusLineItem = busLineItem;
    }

    /**
     * 添加公交线路到地图中. Whatever this overlay drew before is taken off first, so adding twice
     * draws the line once.
     */
    public void addToMap() {
        removeFromMap();
        List<LatLng> course = getCoursePoints();
        // A polyline needs at least two points, so a course with zero or one point draws no line,
        // but the stops are still marked.
        if (course.size() > 1) {
            mBusLinePolyline = mAMap.addPolyline(new PolylineOptions()
                    .addAll(course)
                    .color(LINE_COLOR)
                    .width(getLineWidth()));
        }
        List<BusStationItem> stations = mBusLineItem.getBusStations();
        for (int i = 0; i < stations.size(); i++) {
            BusStationItem station = stations.get(i);
            // Stops without coordinates are skipped, but the index still counts them. If the first
            // stop has no position, no marker is green.
            if (station.getLatLonPoint() == null) {
                continue;
            }
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(toLatLng(station.getLatLonPoint()))
                    .title(station.getBusStationName())
                    .snippet(mBusLineItem.getBusLineName())
                    .anchor(0.5f, 0.5f)
                    .icon(getStationIcon(i, stations.size())));
            // The station item rides on the marker, so code holding the marker can read it back
            // with getObject.
            marker.setObject(station);
            mStationMarkers.add(marker);
        }
    }

    /**
     * 去掉BusLineOverlay上所有的Marker和线
     */
    public void removeFromMap() {
        if (mBusLinePolyline != null) {
            mBusLinePolyline.remove();
            mBusLinePolyline = null;
        }
        for (Marker marker : mStationMarkers) {
            marker.remove();
        }
        mStationMarkers.clear();
    }

    /**
     * 移动镜头到当前的视角: the camera takes the span of the course and the stops.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int count = 0;
        for (LatLng point : getCoursePoints()) {
            builder.include(point);
            count++;
        }
        for (BusStationItem station : mBusLineItem.getBusStations()) {
            if (station.getLatLonPoint() != null) {
                builder.include(toLatLng(station.getLatLonPoint()));
                count++;
            }
        }
        // With no course point and no located stop there is nothing to frame, so the camera is
        // left where it is.
        if (count == 0) {
            return;
        }
        // Forty density-independent pixels of margin on each side; at density 2 that is 80 px.
        int padding = (int) (40 * mContext.getResources().getDisplayMetrics().density);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /**
     * The line's course, or the stops in order when the line has no course.
     */
    private List<LatLng> getCoursePoints() {
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint p : mBusLineItem.getDirectionsCoordinates()) {
            points.add(toLatLng(p));
        }
        if (points.isEmpty()) {
            for (BusStationItem station : mBusLineItem.getBusStations()) {
                if (station.getLatLonPoint() != null) {
                    points.add(toLatLng(station.getLatLonPoint()));
                }
            }
        }
        return points;
    }

    private BitmapDescriptor getStationIcon(int index, int count) {
        if (index == 0) {
            return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
        }
        // Checked after index 0, so a line with a single stop gets a green marker, not a red one.
        if (index == count - 1) {
            return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        }
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    private float getLineWidth() {
        // Six dp wide, which is 18 px at density 3.
        return 6 * mContext.getResources().getDisplayMetrics().density;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
