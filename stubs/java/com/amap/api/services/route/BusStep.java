// Stand-in for AMap search SDK (com.amap.api.services.route.BusStep): one step of a bus plan (a walk, then a ride).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** A step: an optional walk followed by an optional ride (bus, railway or taxi). */
public class BusStep {

    private RouteBusWalkItem walk;
    private List<RouteBusLineItem> busLines = new ArrayList<RouteBusLineItem>();
    private RouteRailwayItem railway;
    private TaxiItem taxi;

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public void setWalk(RouteBusWalkItem walk) {
        this.walk = walk;
    }

    /** The lines that serve this ride (any one will do); empty for a step without a bus. */
    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    public void setBusLines(List<RouteBusLineItem> busLines) {
        this.busLines = busLines != null ? busLines : new ArrayList<RouteBusLineItem>();
    }

    /** The first of {@link #getBusLines()}, or null. */
    public RouteBusLineItem getBusLine() {
        return busLines.isEmpty() ? null : busLines.get(0);
    }

    public void setBusLine(RouteBusLineItem busLine) {
        busLines = new ArrayList<RouteBusLineItem>();
        if (busLine != null) busLines.add(busLine);
    }

    public RouteRailwayItem getRailway() {
        return railway;
    }

    public void setRailway(RouteRailwayItem railway) {
        this.railway = railway;
    }

    public TaxiItem getTaxi() {
        return taxi;
    }

    public void setTaxi(TaxiItem taxi) {
        this.taxi = taxi;
    }
}
