package com.qualario.tools;

import com.TalraVik.lyg.utils.QRRSAUtils;
import com.qualario.open.sdk.net.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The ride QR code's time block, as the main app builds it: the time (yyyyMMddHHmmss), the device
 * id padded to 50 and 40 spaces, encrypted with the private key the server handed out.
 */
public class RSAUtils {

    public static byte[] getTimeRSA(String key) {
        StringBuilder block = new StringBuilder(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        String imei = Constants.getImei();
        block.append(imei == null ? "" : imei);
        while (block.length() < 14 + 50 + 40) {
            block.append(' ');
        }
        try {
            return QRRSAUtils.encryptByPrivateKey(block.toString().getBytes(), key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
