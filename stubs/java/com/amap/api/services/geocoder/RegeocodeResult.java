// Stand-in for AMap search SDK (com.amap.api.services.geocoder.RegeocodeResult): a reverse geocode result (the stand-in service makes none).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
