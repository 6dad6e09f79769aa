package com.qualario.views;

import android.content.Context;

/**
 * Looks up a drawable of the app by its name.
 */
public class Utils {

    public static int getDrawableID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
