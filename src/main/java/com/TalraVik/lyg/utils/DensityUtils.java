package com.TalraVik.lyg.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.TalraVik.lyg.MainApplication;

/**
 * Unit conversion without a Context argument: the application's display metrics are used.
 */
public class DensityUtils {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(float dp) {
        DisplayMetrics metrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
