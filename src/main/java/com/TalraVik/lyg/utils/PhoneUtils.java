package com.TalraVik.lyg.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Phone numbers: the mobile number check and placing a call.
 */
public class PhoneUtils {

    /**
     * A mainland mobile number: exactly 11 digits, the first one 1.
     */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /**
     * Calls number directly when the CALL_PHONE permission is granted; without it the dialler
     * opens with the number filled in, so the user places the call.
     */
    public static void callPhone(Context ctx, String number) {
        if (ctx == null || TextUtils.isEmpty(number)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + number.trim());
        boolean granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
