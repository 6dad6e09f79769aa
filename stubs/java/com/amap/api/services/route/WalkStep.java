// Stand-in for AMap search SDK (com.amap.api.services.route.WalkStep): one leg of a walk.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only instruction, road and polyline; AMap's WalkStep also has distance, duration and
 * orientation.
 */
public class WalkStep {

    private String instruction = "";
    private String road = "";
    private List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline != null ? polyline : new ArrayList<LatLonPoint>();
    }
}
