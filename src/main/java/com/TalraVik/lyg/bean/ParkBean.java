package com.TalraVik.lyg.bean;

/**
 * One parking lot (getParkingInfos).
 */
public class ParkBean {

    /** Picture of the parking lot. */
    private String url;
    private String parkName;
    /** Free spaces. */
    private String leftPlot;
    /** All spaces. */
    private String totalPlot;

    public String getUrl() {
        return url;
    }

    public String getParkName() {
        return parkName;
    }

    public String getLeftPlot() {
        return leftPlot;
    }

    public String getTotalPlot() {
        return totalPlot;
    }
}
