package com.TalraVik.lyg.utils;

import java.math.BigDecimal;

/**
 * Input checks and number formats shared by the account screens.
 */
public class CheckUtils {

    /**
     * The amount with exactly two decimals, rounded half up, e.g. 12.5 gives "12.50".
     */
    public static String decimalStr(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * The password rule: 6 to 20 ASCII letters or digits, nothing else.
     */
    public static boolean ispsd(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,20}");
    }
}
