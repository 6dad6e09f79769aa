// Stand-in for AMap search SDK (com.amap.api.services.route.RouteRailwayItem): a train ride in a plan (the stand-in service plans none).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** The stand-in service plans no train rides, so no plan holds one of these. */
public class RouteRailwayItem {

    private String name = "";
    private RailwayStationItem departurestop;
    private RailwayStationItem arrivalstop;
    private List<RailwayStationItem> viastops = new ArrayList<RailwayStationItem>();

    public String getName() {
        return name;
    }

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }
}
