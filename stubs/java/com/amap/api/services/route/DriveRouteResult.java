// Stand-in for AMap search SDK (com.amap.api.services.route.DriveRouteResult): driving plans (the stand-in service plans none).
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult {
}
