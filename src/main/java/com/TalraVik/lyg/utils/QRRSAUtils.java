package com.TalraVik.lyg.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for passwords and for the ride QR code.
 * <p>
 * The ride QR code is the server's qrInfo (Base64-decoded) followed by the app block
 * (time 14 + imei 50 + 40 spaces) encrypted with the private key the server handed out. The bytes
 * are carried in a String one char per byte (ISO-8859-1), the charset the QR encoder is built with.
 */
public class QRRSAUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final Charset QR_CHARSET = Charset.forName("ISO-8859-1");

    /**
     * Encrypts data with a Base64 X.509 public key and returns Base64 text (no line breaks), or ""
     * when anything fails.
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        if (data == null || publicKey == null) {
            return "";
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] enc = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Encrypts data with a Base64 PKCS#8 private key (RSA/ECB/PKCS1Padding, one block).
     */
    public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Builds the ride QR content: Base64-decoded qrInfo followed by appRsaInfo encrypted with the
     * private key. Returns "" when the key, qrInfo or encryption fails.
     */
    public static String encryptByPrivateKey(String appRsaInfo, String privateKey, String qrInfo) {
        if (appRsaInfo == null || privateKey == null || qrInfo == null) {
            return "";
        }
        try {
            byte[] qrBytes = Base64.decode(qrInfo, Base64.DEFAULT);
            byte[] appBytes = encryptByPrivateKey(appRsaInfo.getBytes(QR_CHARSET), privateKey);
            byte[] all = new byte[qrBytes.length + appBytes.length];
            System.arraycopy(qrBytes, 0, all, 0, qrBytes.length);
            System.arraycopy(appBytes, 0, all, qrBytes.length, appBytes.length);
            return new String(all, QR_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
