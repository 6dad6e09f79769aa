/*
 * Pairs a route ID with a route name. The only constructor requires both values, and because no
 * field is final, the setters can replace either one later.
 */
package com.qualario.bean.entity;

/**
 * 自定义公交路线
 *
 */
public class RouteList {
    private int RouteID;
    private String RouteName;

    public void setRouteID(int RouteID) {
        this.RouteID = RouteID;
    }

    public RouteList(int routeID, String routeName) {
        super();
        RouteID = routeID;
        RouteName = routeName;
    }

    public int getRouteID() {
        return RouteID;
    }

    public void setRouteName(String RouteName) {
        this.RouteName = RouteName;
    }

    public String getRouteName() {
        return RouteName;
    }
}
