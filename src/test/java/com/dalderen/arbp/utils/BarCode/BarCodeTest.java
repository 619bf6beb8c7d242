package com.dalderen.arbp.utils.BarCode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The pass QR code's content and the door code check of the scan-to-open job. */
public class BarCodeTest {

    @Test
    public void passCodeHoldsFixedFieldsAndCrc() throws Exception {
        String code = BarCodeUtil.createBarCode(EidentityType.RESIDENT, "3a7f21c9", "250106093000", "FFFF", "3F");

        String plain = SecretUtils.decryptStr(code);
        assertEquals(112, plain.length());
        String body = plain.substring(0, 108);
        assertEquals("10" + "01" + "3A7F21C9" + "250106093000" + "FFFF", body.substring(0, 28));
        assertEquals(repeat("0", 58) + "3F", body.substring(28, 88));
        assertEquals("00010002" + "FFFFFFFFFFFF", body.substring(88));
        assertEquals(BarCodeCRC16Utils.getCRC16(body), plain.substring(108));
    }

    @Test
    public void badFieldsAreRefused() {
        for (String[] f : new String[][]{{"3A7F21", "250106093000", "FFFF", "FF"}, {"3A7F21C9", "2501060930", "FFFF", "FF"},
                {"3A7F21C9", "250106093000", "FFF", "FF"}, {"3A7F21C9", "250106093000", "FFFF", repeat("F", 61)}, {null, "250106093000", "FFFF", "FF"}}) {
            try {
                BarCodeUtil.createBarCode(EidentityType.RESIDENT, f[0], f[1], f[2], f[3]);
                fail("accepted " + String.join(",", f[0] == null ? "null" : f[0], f[1], f[2], f[3]));
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void crc16IsModbus() {
        assertEquals("4B37", BarCodeCRC16Utils.getCRC16("123456789"));
    }

    /** A door's code: encodeStr("device@longitude#latitude") followed by the CRC16 of that text, checked as PasscardFragment does. */
    @Test
    public void doorCodeRoundTripAndTamperedCode() {
        String encoded = SecretUtils.encodeStr("D1001@120.15#30.28");
        String scanned = encoded + BarCodeCRC16Utils.getCRC16(encoded.toUpperCase());

        String string = scanned.substring(0, scanned.length() - 4);
        assertEquals(scanned.substring(scanned.length() - 4), BarCodeCRC16Utils.getCRC16(string.toUpperCase()));
        String[] d = SecretUtils.decryptStr(string).split("@");
        assertEquals("D1001", d[0]);
        assertEquals("120.15#30.28", d[1]);

        String tampered = (encoded.charAt(0) == 'A' ? "B" : "A") + scanned.substring(1);
        assertNotEquals(tampered.substring(tampered.length() - 4),
                BarCodeCRC16Utils.getCRC16(tampered.substring(0, tampered.length() - 4).toUpperCase()));
        assertNull(SecretUtils.decryptStr("not a code"));
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
