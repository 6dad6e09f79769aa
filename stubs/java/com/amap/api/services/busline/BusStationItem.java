// Stand-in for AMap search SDK (com.amap.api.services.busline.BusStationItem): one bus stop.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {

    private String busStationId = "";
    private String busStationName = "";
    private LatLonPoint latLonPoint;

    public BusStationItem() {
    }

    public BusStationItem(String busStationName, LatLonPoint latLonPoint) {
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
    }

    public String getBusStationId() {
        return busStationId;
    }

    public void setBusStationId(String busStationId) {
        this.busStationId = busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public void setBusStationName(String busStationName) {
        this.busStationName = busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    @Override
    public String toString() {
        return busStationName;
    }
}
