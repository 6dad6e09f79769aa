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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getLeftPlot() {
        return leftPlot;
    }

    public void setLeftPlot(String leftPlot) {
        this.leftPlot = leftPlot;
    }

    public String getTotalPlot() {
        return totalPlot;
    }

    public void setTotalPlot(String totalPlot) {
        this.totalPlot = totalPlot;
    }
}
