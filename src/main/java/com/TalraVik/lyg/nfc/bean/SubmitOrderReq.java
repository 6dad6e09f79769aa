package com.TalraVik.lyg.nfc.bean;

/**
 * Body of order/submit. bizCode 2 self-service, 3 NFC; bizDest is the card number.
 */
public class SubmitOrderReq {
    private String bizCode;
    private String bizDest;
    private String productCode;
    private String productName;
    private String bizNumber;
    private String userId;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizDest() {
        return bizDest;
    }

    public void setBizDest(String bizDest) {
        this.bizDest = bizDest;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBizNumber() {
        return bizNumber;
    }

    public void setBizNumber(String bizNumber) {
        this.bizNumber = bizNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
