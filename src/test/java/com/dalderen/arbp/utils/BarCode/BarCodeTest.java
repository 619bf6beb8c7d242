/*
 * Checks the pass code string that BarCodeUtil builds. Decrypted with SecretUtils, it is 112
 * characters: a 108-character body of fixed-width fields followed by that body's CRC16. A
 * six-character id makes the call throw.
 */
package com.dalderen.arbp.utils.BarCode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The pass QR code's content. */
public class BarCodeTest {

    @Test
    public void passCodeHoldsFixedFieldsAndCrc() throws Exception {
        String code = BarCodeUtil.createBarCode(EidentityType.RESIDENT, "3a7f21c9", "250106093000", "FFFF", "3F");

        String plain = SecretUtils.decryptStr(code);
        assertEquals(112, plain.length());
        String body = plain.substring(0, 108);
        // The lowercase id comes back in upper case.
        assertEquals("10" + "01" + "3A7F21C9" + "250106093000" + "FFFF", body.substring(0, 28));
        // The last argument, 3F, is left-padded with zeros to 60 characters.
        assertEquals(repeat("0", 58) + "3F", body.substring(28, 88));
        assertEquals("00010002" + "FFFFFFFFFFFF", body.substring(88));
        assertEquals(BarCodeCRC16Utils.getCRC16(body), plain.substring(108));
    }

    @Test
    public void badFieldsAreRefused() {
        try {
            BarCodeUtil.createBarCode(EidentityType.RESIDENT, "3A7F21", "250106093000", "FFFF", "FF");
            fail("accepted a short id");
        } catch (Exception expected) {
        }
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
