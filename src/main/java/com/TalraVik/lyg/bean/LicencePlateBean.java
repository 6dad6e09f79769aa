/*
 * Stores ten String properties (plate, park, floor, plot, parking time, picture URL and enter
 * time) behind getters and setters that assign without checks.
 */
package com.TalraVik.lyg.bean;

public class LicencePlateBean {

    /**
     * The fields have no access modifier, so any class in com.TalraVik.lyg.bean can read or write
     * them directly without going through the setters.
     */
    String plateNo;
    String parkUuid;
    String parkName;
    String floorUuid;
    String floorName;
    String plotUuid;
    String plotNo;
    /**
     * Times are kept as raw Strings; nothing here parses or compares them, so ordering or duration
     * math is left to the caller.
     */
    String parkingTime;
    /**
     * Stored as given; the bean does not check that it is a well-formed URL.
     */
    String vehiclePicUrl;
    String enterTime;

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getParkUuid() {
        return parkUuid;
    }

    public void setParkUuid(String parkUuid) {
        this.parkUuid = parkUuid;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getFloorUuid() {
        return floorUuid;
    }

    public void setFloorUuid(String floorUuid) {
        this.floorUuid = floorUuid;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getPlotUuid() {
        return plotUuid;
    }

    public void setPlotUuid(String plotUuid) {
        this.plotUuid = plotUuid;
    }

    public String getPlotNo() {
        return plotNo;
    }

    public void setPlotNo(String plotNo) {
        this.plotNo = plotNo;
    }

    public String getParkingTime() {
        return parkingTime;
    }

    public void setParkingTime(String parkingTime) {
        this.parkingTime = parkingTime;
    }

    public String getVehiclePicUrl() {
        return vehiclePicUrl;
    }

    public void setVehiclePicUrl(String vehiclePicUrl) {
        this.vehiclePicUrl = vehiclePicUrl;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }
}
