package com.dalderen.arbp.utils.BarCode;

/**
 * String helpers for the pass code fields.
 */
public class PswCodeStringUtils {

    /** True for null, "" and text of only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Pads str on the left with pad (repeated, cut to fit) up to size characters. */
    public static String leftPad(String str, int size, String pad) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int need = size - str.length();
        while (sb.length() < need) {
            sb.append(pad);
        }
        if (sb.length() > need) {
            sb.setLength(Math.max(need, 0));
        }
        return sb.append(str).toString();
    }
}
