package com.TalraVik.lyg.pay;

import android.util.Base64;

/**
 * Base64 of the ride-code data.
 */
public class Base64Utils {

    /**
     * The bytes of a standard Base64 text (line breaks and padding allowed).
     */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
