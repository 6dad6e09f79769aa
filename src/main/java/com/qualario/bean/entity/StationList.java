/*
 * Describes one station: its ID, name, number and memo as Strings, plus a StationPostion object.
 * Each value is reachable only through its getter and setter.
 */
package com.qualario.bean.entity;

public class StationList {
    private String StationID;
    private String StationName;
    /**
     * The station number is a String, so ordering by it compares text: "10" sorts before "9".
     */
    private String StationNO;
    /**
     * This field holds the reference that was passed in, not a copy, and is null until set.
     */
    private StationPostion StationPostion;
    private String Stationmemo;

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getStationID() {
        return StationID;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationNO(String StationNO) {
        this.StationNO = StationNO;
    }

    public String getStationNO() {
        return StationNO;
    }

    public void setStationPostion(StationPostion StationPostion) {
        this.StationPostion = StationPostion;
    }

    public StationPostion getStationPostion() {
        return StationPostion;
    }

    public void setStationmemo(String Stationmemo) {
        this.Stationmemo = Stationmemo;
    }

    public String getStationmemo() {
        return Stationmemo;
    }

}
