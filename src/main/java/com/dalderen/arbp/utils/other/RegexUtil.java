/*
 * Format checks; a null phone number is rejected rather than thrown on.
 */
package com.dalderen.arbp.utils.other;

/**
 * 格式校验
 */
public class RegexUtil {

    /**
     * 11位手机号
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
