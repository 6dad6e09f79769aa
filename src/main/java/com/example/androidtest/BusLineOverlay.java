package com.example.androidtest;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.busline.BusLineItem;

/**
 * The bus line overlay under the name MapActivity uses: the same drawing as the app's
 * {@link com.TalraVik.lyg.constants.BusLineOverlay}.
 */
public class BusLineOverlay extends com.TalraVik.lyg.constants.BusLineOverlay {

    public BusLineOverlay(Context context, AMap amap, BusLineItem busLineItem) {
        super(context, amap, busLineItem);
    }
}
