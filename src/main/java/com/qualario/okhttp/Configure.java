package com.qualario.okhttp;

import com.TalraVik.lyg.utils.RSAUtils;

/**
 * Settings of the citizen-card service: the RSA public key the passwords are encrypted with and
 * the payment orders are read with (the server holds its private key).
 */
public class Configure {

    public static final String public_key = RSAUtils.pubKey;
}
