// Stand-in for AMap search SDK (com.amap.api.services.route.BusPath): one bus plan between two points.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {

    private float cost;
    private float walkDistance;
    private List<BusStep> steps = new ArrayList<BusStep>();

    /** Fare in yuan. */
    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    /** Metres on foot. */
    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public void setSteps(List<BusStep> steps) {
        this.steps = steps != null ? steps : new ArrayList<BusStep>();
    }
}
