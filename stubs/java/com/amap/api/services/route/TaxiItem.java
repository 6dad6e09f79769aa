// Stand-in for AMap search SDK (com.amap.api.services.route.TaxiItem): a taxi ride in a plan (the stand-in service plans none).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class TaxiItem {

    private LatLonPoint origin;
    private LatLonPoint destination;
    private float distance;
    private float duration;

    public LatLonPoint getOrigin() {
        return origin;
    }

    public void setOrigin(LatLonPoint origin) {
        this.origin = origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }

    public void setDestination(LatLonPoint destination) {
        this.destination = destination;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
