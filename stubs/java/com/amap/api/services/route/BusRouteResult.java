// Stand-in for AMap search SDK (com.amap.api.services.route.BusRouteResult): the bus plans found.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult extends RouteResult {

    private List<BusPath> paths = new ArrayList<BusPath>();

    public List<BusPath> getPaths() {
        return paths;
    }

    public void setPaths(List<BusPath> paths) {
        this.paths = paths != null ? paths : new ArrayList<BusPath>();
    }
}
