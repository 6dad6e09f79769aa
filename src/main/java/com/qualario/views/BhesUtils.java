package com.qualario.views;

import com.TalraVik.lyg.utils.PhoneUtils;

/**
 * Checks of what the user typed: a mobile number (the main app's rule) and a bank card number
 * (16 to 19 digits whose Luhn check digit is right).
 */
public class BhesUtils {

    public static boolean validateMobile(String mobile) {
        return PhoneUtils.isPhoneNumber(mobile);
    }

    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = cardNo.charAt(i) - '0';
            if (n % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
