/*
 * Builds an access barcode string from fixed-width fields with no separators: version, identity
 * type code, id, end date, device code, a 60-character access field, a sync code and a reserved
 * block. A CRC16 of the uppercased text is appended, and the whole string is encoded with
 * SecretUtils.encodeStr.
 */
package com.dalderen.arbp.utils.BarCode;

/**
 * 描述：生成条码
 * <p>
 * 编码：SecretUtils.encodeStr()
 */
public class BarCodeUtil {

    private static final String VERSION = "10";

    private static final String SYNCHCODE = "00010002";

    private static final String RETAIN = "FFFFFFFFFFFF";


    /**
     * @param eIdentityType  证件类型
     * @param idCode         证件号
     * @param endDate        到期时间
     * @param devicePre      物理代号
     * @param openAccess     开门权限
     * @return 条码
     * @throws Exception 参数不合法时
     */
    public static String createBarCode(EidentityType eIdentityType, String idCode, String endDate, String devicePre, String openAccess) throws Exception {

        // Every fixed-width field must match its length exactly, because the layout has no
        // separators. openAccess may be 1 to 60 characters.
        if (PswCodeStringUtils.isBlank(idCode)
                || idCode.length() != 8
                || PswCodeStringUtils.isBlank(endDate)
                || endDate.length() != 12
                || PswCodeStringUtils.isBlank(devicePre)
                || devicePre.length() != 4
                || PswCodeStringUtils.isBlank(openAccess)
                || openAccess.length() == 0
                || openAccess.length() > 60) {//开门权限最长为60

            throw new Exception(new StringBuilder().append("参数不合法:")
                    .append("idCode:").append(idCode)
                    .append("|endDate:").append(endDate)
                    .append("|devicePre:").append(devicePre)
                    .append("|openAccess:").append(openAccess).toString());

        }

        // Before the CRC the text is 2+2+8+12+4+60+8+12 = 108 characters long.
        StringBuilder sb = new StringBuilder();

        // For example, "1A" becomes 58 zeros followed by "1A".
        if (openAccess.length() < 60) {//不足60位，左侧补0至60位
            openAccess = PswCodeStringUtils.leftPad(openAccess, 60, "0");
        }

        //1.版本，默认为10
        sb.append(VERSION);
        //2.证件类型  01-居民，02-访客
        sb.append(eIdentityType.getCode());
        //3.证件号码
        sb.append(idCode);
        //4.有效期
        sb.append(endDate);
        //5.门口机物理代号
        sb.append(devicePre);
        //6.开门权限
        sb.append(openAccess);
        //7.同步信息
        sb.append(SYNCHCODE);
        //8.预留
        sb.append(RETAIN);

        //9.CRC校验，追加在末尾
        sb.append(BarCodeCRC16Utils.getCRC16(sb.toString().toUpperCase()));

        // The CRC is computed on uppercased text and the result is uppercased again, so lowercase
        // input gives the same barcode as uppercase.
        return SecretUtils.encodeStr(sb.toString().toUpperCase());
    }

}
