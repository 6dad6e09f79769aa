/*
 * Reads the phone's device id from the telephony service.
 */
package com.qualario.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's device id.
 */
public class DeviceUtil {

    /**
     * The annotation only silences lint's warnings; at run time the call still needs the
     * phone-state permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
