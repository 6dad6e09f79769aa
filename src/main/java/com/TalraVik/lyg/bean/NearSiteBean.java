/*
 * Holds one station's id, name, memo, a nested coordinate object and a distance value, each behind
 * a getter and setter.
 */
package com.TalraVik.lyg.bean;

public class NearSiteBean {

    private String StationID;
    private String StationName;
    /**
     * Null until setStationPostion runs, so callers must check it before reading its coordinates.
     */
    private StationPostionBean StationPostion;
    private String StationMemo;
    /**
     * A primitive double, so an unset distance reads as 0.0, the same as a real distance of zero.
     */
    private double Distance;

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationID() {
        return StationID;
    }

    public void setStationID(String stationID) {
        StationID = stationID;
    }

    public StationPostionBean getStationPostion() {
        return StationPostion;
    }

    public void setStationPostion(StationPostionBean stationPostion) {
        StationPostion = stationPostion;
    }

    public String getStationMemo() {
        return StationMemo;
    }

    public void setStationMemo(String stationMemo) {
        StationMemo = stationMemo;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    /**
     * A different type from the equally named classes in SegmentBean and SegmentListBean despite
     * identical fields, so values must be copied field by field between them.
     */
    public static class StationPostionBean {

        private double Longitude;
        private double Latitude;

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }
    }
}
