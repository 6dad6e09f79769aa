// Stand-in for AMap search SDK (com.amap.api.services.busline.BusLineItem): one bus line with its stops and course.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusLineItem {

    private String busLineName = "";
    private String originatingStation = "";
    private List<BusStationItem> busStations = new ArrayList<BusStationItem>();
    private List<LatLonPoint> directionsCoordinates = new ArrayList<LatLonPoint>();
    private float distance;

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    /** Name of the first stop. */
    public String getOriginatingStation() {
        return originatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        this.originatingStation = originatingStation;
    }

    /** The stops in riding order. */
    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public void setBusStations(List<BusStationItem> busStations) {
        this.busStations = busStations != null ? busStations : new ArrayList<BusStationItem>();
    }

    /** The course of the line, point by point. */
    public List<LatLonPoint> getDirectionsCoordinates() {
        return directionsCoordinates;
    }

    public void setDirectionsCoordinates(List<LatLonPoint> points) {
        this.directionsCoordinates = points != null ? points : new ArrayList<LatLonPoint>();
    }

    /** Length in metres (for a line: its whole course; in a route: the part ridden). */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
