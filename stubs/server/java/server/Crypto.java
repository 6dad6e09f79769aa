// Stand-in for the app's web services: the server half of the app's RSA.
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** The server's half of the app's RSA: the private key whose public key is utils.RSAUtils.pubKey. */
public class Crypto {

    static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALqzIK3kOzL6+s81L0bfWO0zGCVHoA5VUHGaaPc2HwJy0YbQr5P2+F7zL/Yy2r6IbcQONj0NCF6XgOhfAwPwChLmADh4T+68E2Kw6/BFnAgDY3HVbgGjTYS9YcmpnXBIVNR/X599Zxa5hn5t/ipKLG6+2TAM/h6dklFeoeZQ/EyvAgMBAAECgYADv1+7DddAXThWm28xAX+z9zAXY3orf3vnY92ShMQXlP1ustarZiwzH7eJPhkU9QEbC9v72rydxXXBdFLHq/RPxvkSMK6OUVMW0HEGsIrnGhkjx57t01sqMcGl8gBoCUBWt7s9qYkDHd8X5C2yh590WLOeWrsnEbfTT8oav5YtPQJBAMQqoBwYmNLSrVSiOdOO/IH1frBociFJtstYMwmcksXF8Z4xUWN5yK3WrnKv7qdocPqG8kbzHfv9KOUP68gTYuUCQQDzpU1Kp21JZ5ocMoeIaYzqkLXLROoKPRrtGxA4/XPPWnJisnYJ1pqk/i+sYHwuflRVskRScpHtZqRqHZlLI1QDAkEAvcIOB5+zlZy+lvQmxAO5N23nE3a1kIXiEWpMVKvlPvNv+vryJCwWeDMHpWGSltZtE6ueigt7odsOyCZSisRWEQJALHDwYjeb1ZHSKGaHFji6fWab4lHVprxyluEi2mJQp3fF+X63zR+Z4ZKDu5t1yz07wM3dbHR9baIVR03S0kPFZQJAP+xmEgVpk4lxrQdO06w1Molkto0BFgFgq4ojBflalfbNbHlnkAMs8GwEIT7nWReL0pG2ymMR+Bxih/e0g0Wz3w==";

    /** Decrypts a password the app encrypted with RSAUtils.pubKey; null when it isn't one. */
    public static String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A fresh key pair for a user's ride QR code: [private base64, public base64]. */
    public static String[] qrKeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair k = g.generateKeyPair();
        return new String[]{Base64.getEncoder().encodeToString(k.getPrivate().getEncoded()),
                Base64.getEncoder().encodeToString(k.getPublic().getEncoded())};
    }
}
