/*
 * Holds build flags and server base URLs as static fields. The static initializer overwrites the
 * three URL fields when the class loads, and because those fields are not final, other code can
 * still reassign them.
 */
package com.qualario.common;

/**
 * @reason:配置项
 */
public class Config {


    public final static boolean DEBUG = false;

    public static final boolean TEST = true;

    private static final String ENV = "UAT";

    public static String NET_URL = "";// 医生端服务器地址

    public static String NET_PATIENT_URL = "";// 患者端服务器地址

    public static String NET_IMAGE_URL = "http://192.168.1.6:8088/images/";// 图片地址

    static {
        //预生产环境URL
        if ("UAT".equals("UAT")) {
            NET_URL = "http://203.0.113.10:80/doctor/app/";// 服务器地址
            NET_PATIENT_URL = "http://203.0.113.10/patient/";// 服务器地址
            NET_IMAGE_URL = "http://203.0.113.10/images/";// 图片地址
        }
    }
}
