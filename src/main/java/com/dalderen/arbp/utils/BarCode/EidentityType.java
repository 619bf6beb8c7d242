/*
 * Identity types for the barcode, each carrying the two-character code written after the version
 * field.
 */
package com.dalderen.arbp.utils.BarCode;

/**
 * 描述：条码类型
 */
public enum EidentityType {

    RESIDENT("01"),//居民
    VISITOR("02");//访客

    private String code;

    EidentityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

}
