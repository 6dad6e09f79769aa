/*
 * Holds one segment of a route: its ID and name, first and last times, fare, normal and peak
 * intervals, shift and memo texts, and a list of StationList entries. Each field is set and read
 * only through its own setter and getter, with no checks or conversions.
 */
package com.qualario.bean.entity;

import java.util.List;

public class SegmentList {
    /**
     * The times are kept as raw Strings with no parsing, so comparing or sorting them depends
     * entirely on their text format.
     */
    private String FirstTime;
    private String LastTime;
    /**
     * Both intervals are ints that read 0 until set, so a 0 can mean either "unset" or a real
     * zero.
     */
    private int NormalTimeSpan;
    private int PeakTimeSpan;
    /**
     * The fare is a String, so any arithmetic on it needs parsing by the caller.
     */
    private String RoutePrice;
    private int SegmentID;
    private String SegmentName;
    /**
     * setStationList stores the caller's list reference, so later changes to that list are visible
     * here.
     */
    private List<StationList> StationList;
    private String FirtLastShiftInfo;//公交
    private String FirtLastShiftInfo2;//公交
    private String Memos;//公交

    public void setSegmentID(int SegmentID) {
        this.SegmentID = SegmentID;
    }

    public int getSegmentID() {
        return SegmentID;
    }

    public void setSegmentName(String SegmentName) {
        this.SegmentName = SegmentName;
    }

    public String getSegmentName() {
        return SegmentName;
    }

    public void setFirstTime(String FirstTime) {
        this.FirstTime = FirstTime;
    }

    public String getFirstTime() {
        return FirstTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setRoutePrice(String RoutePrice) {
        this.RoutePrice = RoutePrice;
    }

    public String getRoutePrice() {
        return RoutePrice;
    }

    public void setNormalTimeSpan(int NormalTimeSpan) {
        this.NormalTimeSpan = NormalTimeSpan;
    }

    public int getNormalTimeSpan() {
        return NormalTimeSpan;
    }

    public void setPeakTimeSpan(int PeakTimeSpan) {
        this.PeakTimeSpan = PeakTimeSpan;
    }

    public int getPeakTimeSpan() {
        return PeakTimeSpan;
    }

    public void setStationList(List<StationList> StationList) {
        this.StationList = StationList;
    }

    public List<StationList> getStationList() {
        return StationList;
    }

    public void setFirtLastShiftInfo(String FirtLastShiftInfo) {
        this.FirtLastShiftInfo = FirtLastShiftInfo;
    }

    public String getFirtLastShiftInfo() {
        return FirtLastShiftInfo;
    }

    public void setFirtLastShiftInfo2(String FirtLastShiftInfo2) {
        this.FirtLastShiftInfo2 = FirtLastShiftInfo2;
    }

    public String getFirtLastShiftInfo2() {
        return FirtLastShiftInfo2;
    }

    public void setMemos(String Memos) {
        this.Memos = Memos;
    }

    public String getMemos() {
        return Memos;
    }

}
