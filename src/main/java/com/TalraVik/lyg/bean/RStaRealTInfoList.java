/*
 * Holds a StationID and four int values, with an empty and a three-argument constructor plus
 * getters and setters.
 */
package com.TalraVik.lyg.bean;

public class RStaRealTInfoList {

    private String StationID;
    private int RStanum;
    private int ExpArriveBusStaNum;
    private int StopBusStaNum;
    /**
     * No range check anywhere; any int the caller passes is stored as is.
     */
    private int BusType;

    /**
     * Needed explicitly because declaring the three-argument constructor removes Java's implicit
     * no-argument one.
     */
    public RStaRealTInfoList() {
    }

    /**
     * Sets only three fields; RStanum and BusType stay at their int default of 0 until their
     * setters run.
     */
    public RStaRealTInfoList(String StationID, int ExpArriveBusStaNum, int StopBusStaNum) {
        this.StationID = StationID;
        this.ExpArriveBusStaNum = ExpArriveBusStaNum;
        this.StopBusStaNum = StopBusStaNum;
    }

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getStationID() {
        return this.StationID;
    }

    public void setRStanum(int RStanum) {
        this.RStanum = RStanum;
    }

    public int getRStanum() {
        return this.RStanum;
    }

    public void setExpArriveBusStaNum(int ExpArriveBusStaNum) {
        this.ExpArriveBusStaNum = ExpArriveBusStaNum;
    }

    public int getExpArriveBusStaNum() {
        return this.ExpArriveBusStaNum;
    }

    public void setStopBusStaNum(int StopBusStaNum) {
        this.StopBusStaNum = StopBusStaNum;
    }

    public int getStopBusStaNum() {
        return this.StopBusStaNum;
    }

    public void setBusType(int BusType) {
        this.BusType = BusType;
    }

    public int getBusType() {
        return this.BusType;
    }
}
