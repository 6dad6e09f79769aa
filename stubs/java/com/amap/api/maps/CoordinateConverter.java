// Stand-in for AMap 3D map SDK (com.amap.api.maps.CoordinateConverter): turns other coordinate systems into GCJ-02.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Converts a point into the GCJ-02 system the map uses. GPS points (WGS-84) get the GCJ-02
 * offset, computed on the Krasovsky ellipsoid; Baidu points (BD-09) lose Baidu's extra rotation
 * and shift. GPS points outside China, where no offset applies, pass unchanged.
 */
public class CoordinateConverter {

    /**
     * This stub offers only BAIDU and GPS as sources, while the AMap SDK's CoordType also lists
     * other systems such as GOOGLE and ALIYUN.
     */
    public enum CoordType {
        BAIDU, GPS
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType type;
    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.type = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.source = latLng;
        return this;
    }

    /** The converted point, or null when no point was given. */
    public LatLng convert() {
        if (source == null) {
            return null;
        }
        if (type == CoordType.GPS) {
            return wgs84ToGcj02(source.latitude, source.longitude);
        }
        if (type == CoordType.BAIDU) {
            return bd09ToGcj02(source.latitude, source.longitude);
        }
        return source;
    }

    static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    static LatLng wgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        double dLat = offsetLat(lng - 105.0, lat - 35.0);
        double dLng = offsetLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    static LatLng bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
