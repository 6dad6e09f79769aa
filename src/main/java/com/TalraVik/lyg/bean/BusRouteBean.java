/*
 * Holds one route's id, names and mapping fields behind getters and setters that assign without
 * checks.
 */
package com.TalraVik.lyg.bean;

public class BusRouteBean {

    private String RouteMapping;
    private String RouteMappingName;
    /**
     * A primitive int, so a route whose id was never set reads as 0 rather than null, the same as
     * a real id of 0.
     */
    private int RouteID;
    private String RouteName;
    private String RouteNameExt;

    public String getRouteMapping() {
        return RouteMapping;
    }

    public void setRouteMapping(String routeMapping) {
        RouteMapping = routeMapping;
    }

    public String getRouteMappingName() {
        return RouteMappingName;
    }

    public void setRouteMappingName(String routeMappingName) {
        RouteMappingName = routeMappingName;
    }

    public int getRouteID() {
        return RouteID;
    }

    public void setRouteID(int routeID) {
        RouteID = routeID;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getRouteNameExt() {
        return RouteNameExt;
    }

    public void setRouteNameExt(String routeNameExt) {
        RouteNameExt = routeNameExt;
    }
}
