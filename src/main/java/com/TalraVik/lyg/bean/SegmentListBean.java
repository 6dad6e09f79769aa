/*
 * Holds SegmentID, SegmentName, RoutePrice, FirtLastShiftInfo, Memos and a list of StationListBean
 * entries, each carrying its own nested coordinate object, so data is reached by walking segment,
 * then station, then position.
 */
package com.TalraVik.lyg.bean;

import java.util.List;

public class SegmentListBean {

    private int SegmentID;
    private String SegmentName;
    /**
     * A String, so any arithmetic on it needs parsing by the caller, with null and non-numeric
     * text handled there.
     */
    private String RoutePrice;
    private String FirtLastShiftInfo;
    private String Memos;

    /**
     * Null until setStationList runs; the setter keeps the caller's list itself, so iteration
     * needs a null check and later edits to that list show here.
     */
    private List<StationListBean> StationList;

    public int getSegmentID() {
        return SegmentID;
    }

    public void setSegmentID(int SegmentID) {
        this.SegmentID = SegmentID;
    }

    public String getSegmentName() {
        return SegmentName;
    }

    public void setSegmentName(String SegmentName) {
        this.SegmentName = SegmentName;
    }

    public String getRoutePrice() {
        return RoutePrice;
    }

    public void setRoutePrice(String RoutePrice) {
        this.RoutePrice = RoutePrice;
    }

    public String getFirtLastShiftInfo() {
        return FirtLastShiftInfo;
    }

    public void setFirtLastShiftInfo(String FirtLastShiftInfo) {
        this.FirtLastShiftInfo = FirtLastShiftInfo;
    }

    public String getMemos() {
        return Memos;
    }

    public void setMemos(String Memos) {
        this.Memos = Memos;
    }

    public List<StationListBean> getStationList() {
        return StationList;
    }

    public void setStationList(List<StationListBean> StationList) {
        this.StationList = StationList;
    }

    /**
     * Static nested, so it can be created without a SegmentListBean instance; it holds only id,
     * name and position, fewer fields than SegmentBean.
     */
    public static class StationListBean {
        private String StationID;
        private String StationName;

        /**
         * Null until set; reading coordinates through getStationPostion() without a check throws
         * NullPointerException when it was never set.
         */
        private StationPostionBean StationPostion;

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

        public StationPostionBean getStationPostion() {
            return StationPostion;
        }

        public void setStationPostion(StationPostionBean StationPostion) {
            this.StationPostion = StationPostion;
        }

        /**
         * A third class named StationPostionBean, nested two levels deep; its doubles default to
         * 0.0 and it cannot be assigned to or from the NearSiteBean or SegmentBean versions.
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
}
