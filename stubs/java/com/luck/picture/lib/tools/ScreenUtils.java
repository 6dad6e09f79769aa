// Replacement of library PictureSelector 2.x (com.luck.picture.lib): screen size helper.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
