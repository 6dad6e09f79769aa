package com.TalraVik.lyg.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) for the user data handed to partner pages as "?data=".
 * The text is Base64 in its URL-safe form without line breaks, so it can be appended to a URL as
 * it is; decode also accepts the standard alphabet.
 */
public class Des3 {
    // 密钥, 24 bytes
    private final static String secretKey = "lyg9191portalcity3des2k1";
    // 向量, 8 bytes
    private final static String iv = "01234567";
    // 加解密统一使用的编码方式
    private final static String encoding = "utf-8";

    private static Key key() throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
        return SecretKeyFactory.getInstance("desede").generateSecret(spec);
    }

    /**
     * 3DES加密
     */
    public static String encode(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv.getBytes(encoding)));
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * 3DES解密
     */
    public static String decode(String encryptText) throws Exception {
        String text = encryptText.replace('+', '-').replace('/', '_');
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(iv.getBytes(encoding)));
        byte[] decryptData = cipher.doFinal(Base64.decode(text, Base64.URL_SAFE));
        return new String(decryptData, encoding);
    }
}
