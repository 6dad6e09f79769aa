/*
 * Describes one route: its name, type, timestamp and memo text, plus a list of SegmentList
 * entries, each of which holds StationList entries. Flag values such as IsNewData and IsBRT are
 * kept as Strings rather than booleans, so callers compare them as text.
 */
package com.qualario.bean.entity;

import java.util.List;

public class RouteStatData {
    private String IsNewData;
    /**
     * This is a primitive int, so it reads 0 until setRouteID runs.
     */
    private int RouteID;
    private String RouteName;
    private String RouteType;
    /**
     * setSegmentList stores the caller's list itself rather than a copy, so later edits to that
     * list show through getSegmentList. It stays null until set.
     */
    private List<SegmentList> SegmentList;
    private String TimeStamp;
    private String RouteMemo;//公交
    private String IsBRT;//公交

    public void setIsNewData(String IsNewData) {
        this.IsNewData = IsNewData;
    }

    public String getIsNewData() {
        return IsNewData;
    }

    public void setRouteID(int RouteID) {
        this.RouteID = RouteID;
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

    public void setRouteType(String RouteType) {
        this.RouteType = RouteType;
    }

    public String getRouteType() {
        return RouteType;
    }

    public void setSegmentList(List<SegmentList> SegmentList) {
        this.SegmentList = SegmentList;
    }

    public List<SegmentList> getSegmentList() {
        return SegmentList;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setRouteMemo(String RouteMemo) {
        this.RouteMemo = RouteMemo;
    }

    public String getRouteMemo() {
        return RouteMemo;
    }

    public void setIsBRT(String IsBRT) {
        this.IsBRT = IsBRT;
    }

    public String getIsBRT() {
        return IsBRT;
    }

}
