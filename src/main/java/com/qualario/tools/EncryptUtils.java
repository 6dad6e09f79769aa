package com.qualario.tools;

import android.util.Base64;

import com.TalraVik.lyg.utils.QRRSAUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the service's public key (Configure.public_key): encrypt hides a password from all but
 * the server; decrypt reads what the server encrypted with its private key (a payment order), block
 * by block.
 */
public class EncryptUtils {

    public static String encrypt(String text, String publicKey) {
        return QRRSAUtils.encryptByPublicKey(text, publicKey);
    }

    public static String decrypt(String base64, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
