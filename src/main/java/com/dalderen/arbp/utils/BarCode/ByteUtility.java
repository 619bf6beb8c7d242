package com.dalderen.arbp.utils.BarCode;

/**
 * Byte array helpers.
 */
public class ByteUtility {

    /** Two uppercase hex digits per byte, e.g. {0x0A, (byte) 0xC4} gives "0AC4"; null gives null. */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
