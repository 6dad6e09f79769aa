// Stand-in for AMap search SDK (com.amap.api.services.route.RideRouteResult): cycling plans (the stand-in service plans none).
package com.amap.api.services.route;

public class RideRouteResult extends RouteResult {
}
