package com.TalraVik.lyg.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.TalraVik.lyg.MainApplication;

/**
 * Unit conversion without a Context argument: the application's display metrics are used (the
 * system's before the application exists).
 */
public class DensityUtils {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    private static DisplayMetrics metrics() {
        MainApplication app = MainApplication.getInstance();
        if (app != null) {
            return app.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }
}
