// Stand-in for AMap search SDK (com.amap.api.services.route.RouteRailwayItem): a train ride in a plan (the stand-in service plans none).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RouteRailwayItem {

    private String name = "";
    private String trip = "";
    private String time = "";
    private float distance;
    private RailwayStationItem departurestop;
    private RailwayStationItem arrivalstop;
    private List<RailwayStationItem> viastops = new ArrayList<RailwayStationItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public void setDeparturestop(RailwayStationItem departurestop) {
        this.departurestop = departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }

    public void setArrivalstop(RailwayStationItem arrivalstop) {
        this.arrivalstop = arrivalstop;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }

    public void setViastops(List<RailwayStationItem> viastops) {
        this.viastops = viastops != null ? viastops : new ArrayList<RailwayStationItem>();
    }
}
