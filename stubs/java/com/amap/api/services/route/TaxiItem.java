// Stand-in for AMap search SDK (com.amap.api.services.route.TaxiItem): a taxi ride in a plan (the stand-in service plans none).
package com.amap.api.services.route;

/** The stand-in service plans no taxi rides; the app only asks whether a step has one. */
public class TaxiItem {
}
