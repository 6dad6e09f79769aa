/*
 * Holds a route name and its extension text as two Strings, the same pair BusRouteBean carries,
 * but as an unrelated type.
 */
package com.TalraVik.lyg.bean;

public class OpenRouteBean {
    private String routeName;
    private String routeNameExt;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteNameExt() {
        return routeNameExt;
    }

    public void setRouteNameExt(String routeNameExt) {
        this.routeNameExt = routeNameExt;
    }
}
