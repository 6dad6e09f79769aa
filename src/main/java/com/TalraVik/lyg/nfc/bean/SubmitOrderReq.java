/*
 * A write-only request body: each of the six fields has a setter and no getter, so values are read
 * only by whatever serialises the object.
 */
package com.TalraVik.lyg.nfc.bean;

/**
 * Body of order/submit. bizCode 2 self-service, 3 NFC; bizDest is the card number.
 */
public class SubmitOrderReq {
    /**
     * bizCode is a String, so codes such as 3 are held as text like "3", not as numbers.
     */
    private String bizCode;
    private String bizDest;
    private String productCode;
    private String productName;
    private String bizNumber;
    private String userId;

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setBizDest(String bizDest) {
        this.bizDest = bizDest;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBizNumber(String bizNumber) {
        this.bizNumber = bizNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
