/*
 * Holds one station's id, name, number, memo, nested coordinates, two int fields and two fields
 * typed as Object, all behind getters and setters.
 */
package com.TalraVik.lyg.bean;

public class SegmentBean {

    private String StationID;
    private String StationName;
    private String StationNO;
    private StationPostionBean StationPostion;
    private String Stationmemo;
    /**
     * Typed Object, so callers get no type checking and must test with instanceof before casting;
     * a wrong cast throws ClassCastException.
     */
    private Object Speed;
    /**
     * Both ints default to 0, so an entry never given DualSerial or StationSort reads as 0.
     */
    private int DualSerial;
    private int StationSort;
    /**
     * Also Object; the getter returns whatever was stored, including null, with no conversion.
     */
    private Object StationSectionList;

    public String getStationID() {
        return StationID;
    }

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getStationNO() {
        return StationNO;
    }

    public void setStationNO(String StationNO) {
        this.StationNO = StationNO;
    }

    public StationPostionBean getStationPostion() {
        return StationPostion;
    }

    public void setStationPostion(StationPostionBean StationPostion) {
        this.StationPostion = StationPostion;
    }

    public String getStationmemo() {
        return Stationmemo;
    }

    public void setStationmemo(String Stationmemo) {
        this.Stationmemo = Stationmemo;
    }

    public Object getSpeed() {
        return Speed;
    }

    public void setSpeed(Object Speed) {
        this.Speed = Speed;
    }

    public int getDualSerial() {
        return DualSerial;
    }

    public void setDualSerial(int DualSerial) {
        this.DualSerial = DualSerial;
    }

    public int getStationSort() {
        return StationSort;
    }

    public void setStationSort(int StationSort) {
        this.StationSort = StationSort;
    }

    public Object getStationSectionList() {
        return StationSectionList;
    }

    public void setStationSectionList(Object StationSectionList) {
        this.StationSectionList = StationSectionList;
    }

    /**
     * Primitive doubles, so an unset position reads as 0.0, 0.0; a separate type from the equally
     * named classes in NearSiteBean and SegmentListBean.
     */
    public static class StationPostionBean {

        private double Longitude;
        private double Latitude;

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }
    }
}
