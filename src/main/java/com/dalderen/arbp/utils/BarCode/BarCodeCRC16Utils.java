package com.dalderen.arbp.utils.BarCode;

import java.nio.charset.StandardCharsets;

/**
 * CRC-16 of a code text: CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) over the ASCII
 * bytes, as 4 uppercase hex digits.
 */
public class BarCodeCRC16Utils {

    public static String getCRC16(String data) {
        int crc = 0xFFFF;
        for (byte b : data.getBytes(StandardCharsets.US_ASCII)) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc = crc >>> 1;
                }
            }
        }
        return String.format("%04X", crc & 0xFFFF);
    }
}
