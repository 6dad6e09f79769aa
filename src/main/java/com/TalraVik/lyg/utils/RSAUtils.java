package com.TalraVik.lyg.utils;

/**
 * RSA encryption of passwords with the server's public key. The server holds the matching private
 * key and decrypts what is sent as password / tranPwd.
 */
public class RSAUtils {

    /**
     * Server public key (X.509 SubjectPublicKeyInfo, Base64).
     */
    public static String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6syCt5Dsy+vrPNS9G31jtMxglR6AOVVBxmmj3Nh8CctGG0K+T9vhe8y/2Mtq+iG3EDjY9DQhel4DoXwMD8AoS5gA4eE/uvBNisOvwRZwIA2Nx1W4Bo02EvWHJqZ1wSFTUf1+ffWcWuYZ+bf4qSixuvtkwDP4enZJRXqHmUPxMrwIDAQAB";

    /**
     * Encrypts plain with pubKey (RSA/ECB/PKCS1Padding) and returns the Base64 text, or "" when
     * encryption fails.
     */
    public static String encryptByPublic(String plain) {
        return QRRSAUtils.encryptByPublicKey(plain, pubKey);
    }
}
