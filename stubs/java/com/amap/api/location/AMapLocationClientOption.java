// Stand-in for AMap location SDK (com.amap.api.location.AMapLocationClientOption): how to locate.
package com.amap.api.location;

/** The stand-in device reports one set position, whatever the mode. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        return this;
    }
}
