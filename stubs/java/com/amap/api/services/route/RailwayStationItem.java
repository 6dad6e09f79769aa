// Stand-in for AMap search SDK (com.amap.api.services.route.RailwayStationItem): a railway stop.
package com.amap.api.services.route;

public class RailwayStationItem {

    private String name = "";
    private String time = "";

    public String getName() {
        return name;
    }

    /** The time at this stop, as "HHmm". */
    public String getTime() {
        return time;
    }
}
