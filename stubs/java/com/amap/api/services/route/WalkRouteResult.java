// Stand-in for AMap search SDK (com.amap.api.services.route.WalkRouteResult): the ways on foot found.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult extends RouteResult {

    private List<WalkPath> paths = new ArrayList<WalkPath>();

    public List<WalkPath> getPaths() {
        return paths;
    }

    public void setPaths(List<WalkPath> paths) {
        this.paths = paths != null ? paths : new ArrayList<WalkPath>();
    }
}
