// Stand-in for AMap search SDK (com.amap.api.services.busline.BusStationItem): one bus stop.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {

    private final String busStationName;
    private final LatLonPoint latLonPoint;

    public BusStationItem(String busStationName, LatLonPoint latLonPoint) {
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return busStationName;
    }
}
