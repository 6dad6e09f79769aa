// Stand-in for AMap search SDK (com.amap.api.services.route.RouteBusWalkItem): the walk before a ride in a bus plan.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteBusWalkItem extends WalkPath {

    private LatLonPoint origin;
    private LatLonPoint destination;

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
}
