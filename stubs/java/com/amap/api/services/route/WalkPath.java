// Stand-in for AMap search SDK (com.amap.api.services.route.WalkPath): one way on foot.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {

    private List<WalkStep> steps = new ArrayList<WalkStep>();

    public List<WalkStep> getSteps() {
        return steps;
    }

    public void setSteps(List<WalkStep> steps) {
        this.steps = steps != null ? steps : new ArrayList<WalkStep>();
    }
}
