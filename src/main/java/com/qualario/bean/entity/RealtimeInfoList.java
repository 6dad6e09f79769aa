/*
 * Holds one bus's real-time record: id, name, next station name, arrival time, position, station
 * id, int counters, a last-bus flag, a send time and two forecast strings. The position type is
 * the BusPostion imported from com.TalraVik.lyg.bean, not the one in this package.
 */
package com.qualario.bean.entity;

import com.TalraVik.lyg.bean.BusPostion;

public class RealtimeInfoList {
    /**
     * BusID : 10471173
     * BusName : 22路
     * ArriveStaName : NJBH064#
     * ArriveTime : 3
     * BusPostion : {"Longitude":32313,"Latitude":32313}
     * StationID : 300
     * SpaceNum : 11
     * RunTime : 10
     * ISLast : 0
     * ForeCastInfo1 :
     * ForeCastInfo2 :
     */
    private String BusID;
    private String BusName;
    private String ArriveStaName;
    /**
     * Stored as a string even though the sample value is the number 3.
     */
    private String ArriveTime;
    /**
     * The field shares its type's name. Java tells them apart by context, so BusPostion used as a
     * type here still means the imported class.
     */
    private BusPostion BusPostion;
    private String StationID;
    /**
     * The int fields default to 0 until set, so a 0 cannot be told apart from a value that was
     * never filled.
     */
    private int SpaceNum;
    private int RunTime;
    private int ISLast;
    /**
     * Not listed in the sample above; it holds a value only once setSendTime is called.
     */
    private String SendTime;
    private String ForeCastInfo1;
    private String ForeCastInfo2;

    public void setBusID(String BusID) {
        this.BusID = BusID;
    }

    public String getBusID() {
        return BusID;
    }

    public void setBusName(String BusName) {
        this.BusName = BusName;
    }

    public String getBusName() {
        return BusName;
    }

    public void setArriveStaName(String ArriveStaName) {
        this.ArriveStaName = ArriveStaName;
    }

    public String getArriveStaName() {
        return ArriveStaName;
    }

    public void setArriveTime(String ArriveTime) {
        this.ArriveTime = ArriveTime;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setBusPostion(BusPostion BusPostion) {
        this.BusPostion = BusPostion;
    }

    public BusPostion getBusPostion() {
        return BusPostion;
    }

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getStationID() {
        return StationID;
    }

    public void setSpaceNum(int SpaceNum) {
        this.SpaceNum = SpaceNum;
    }

    public int getSpaceNum() {
        return SpaceNum;
    }

    public void setRunTime(int RunTime) {
        this.RunTime = RunTime;
    }

    public int getRunTime() {
        return RunTime;
    }

    public void setISLast(int ISLast) {
        this.ISLast = ISLast;
    }

    public int getISLast() {
        return ISLast;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setForeCastInfo1(String ForeCastInfo1) {
        this.ForeCastInfo1 = ForeCastInfo1;
    }

    public String getForeCastInfo1() {
        return ForeCastInfo1;
    }

    public void setForeCastInfo2(String ForeCastInfo2) {
        this.ForeCastInfo2 = ForeCastInfo2;
    }

    public String getForeCastInfo2() {
        return ForeCastInfo2;
    }
}
