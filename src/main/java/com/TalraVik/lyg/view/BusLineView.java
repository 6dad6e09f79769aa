package com.TalraVik.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.TalraVik.lyg.bean.BusLineItem;

/**
 * Strip of the stations of a bus line, laid out side by side. Its only user (BusLineActivity)
 * shows the stations in a list instead and takes part only as an OnBusStationClickListener, so
 * this class holds no station data of its own.
 */
public class BusLineView extends LinearLayout {

    /**
     * Told which station of the line was tapped.
     */
    public interface OnBusStationClickListener {
        void onBusStationClick(View view, BusLineItem busLineItem);
    }

    public BusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
