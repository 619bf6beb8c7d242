/*
 * Converts strings to GB2312 bytes shown as hex through ByteUtility, optionally padded with zero
 * bytes to a fixed byte length. It also decodes zero-padded GB2312 byte arrays back into strings.
 * padZeroEnd and stripZeroEnd are the matching padding and trimming steps.
 */
package com.dalderen.arbp.utils.BarCode;

import java.io.UnsupportedEncodingException;

/**
 * <p>描述：姓名GB2312编码与16进制转换</p>
 */
public class Gb2312Coding {
    /**
     * 将字符串转换为GB2312编码的Byte数组，并返回其16进制字符串表示
     *
     * @param str String 要转换的String
     * @return String 16进制的字符串，str为null时返回null
     */
    public static String getGb2312BytesHexString(String str) throws UnsupportedEncodingException {
        String s = null;
        if (str == null) {
            s = null;
        } else {
            // Throws UnsupportedEncodingException if the platform lacks the gb2312 charset.
            byte[] bArray = str.getBytes("gb2312");
            s = ByteUtility.bytesToHexString(bArray);
        }

        return s;
    }

    /**
     * 将字符串转换为GB2312编码的Byte数组，不足len字节时末尾补0，并返回其16进制字符串表示
     *
     * @param str String 要转换的String
     * @param len int 采用Byte计数
     * @return String 16进制的字符串，str为null时返回null
     */
    public static String getGb2312BytesHexString(String str, int len) throws UnsupportedEncodingException {
        String s = null;
        if (str == null) {
            s = null;
        } else {
            byte[] bArray = str.getBytes("gb2312");
            // Padding only extends the array: bytes longer than len are kept whole. For example, 6
            // bytes with len 8 become 8 bytes ending in two zeros.
            byte[] bArrayDest = padZeroEnd(bArray, len);

            s = ByteUtility.bytesToHexString(bArrayDest);
        }

        return s;
    }

    /**
     * 将src扩展到 len 采用补'\0'方式.
     *
     * @param src byte[]
     * @param len int 采用Byte计数
     * @return byte[]
     */
    public static byte[] padZeroEnd(byte[] src, int len) {
        byte[] dest;
        if (src != null) {
            int srcLen = src.length;
            // When srcLen >= len, the same array is returned unchanged. The new array's extra
            // bytes default to 0.
            if (srcLen < len) {
                dest = new byte[len];
                System.arraycopy(src, 0, dest, 0, srcLen);
                src = dest;
            }
        }

        return src;
    }


    public static String getGb2312Name(byte[] src) throws UnsupportedEncodingException {

        String dest = null;

        // Trailing padding is stripped first, so it does not decode into NUL characters.
        src = Gb2312Coding.stripZeroEnd(src);
        if (src == null) {
            dest = null;
        } else {

            dest = new String(src, "gb2312");
        }
        return dest;
    }

    /**
     * 去掉末尾的0, 截取后的长度为偶数
     *
     * @param src byte[]
     * @return byte[]
     */
    public static byte[] stripZeroEnd(byte[] src) {
        byte[] dest;

        if ((src == null) || (src.length == 0)) {
            dest = src;
        } else {
            int i = 0;
            int len = src.length;
            int maxIndex = i;
            // Scans the whole array for the last non-zero index. Zero bytes in the middle do not
            // stop the scan.
            for (i = 0; i < len; i++) {
                if (src[i] != 0) {
                    maxIndex = i;
                }
            }

            // With no trailing zeros, the original array is returned as is.
            if (maxIndex == len - 1) {
                dest = src;
            } else {
                int mx;
                // Keeps an even length so that two-byte GB2312 characters are not split. If the
                // last non-zero byte is at index 4, mx is 6 and one zero is kept; at index 5, mx
                // is also 6. An all-zero array gives mx 2.
                if ((maxIndex % 2) == 0) {
                    mx = maxIndex + 2;
                } else {
                    mx = maxIndex + 1;
                }

                dest = new byte[mx];
                System.arraycopy(src, 0, dest, 0, mx);
            }
        }

        return dest;
    }
}
