package com.TalraVik.lyg.nfc.bean;

/**
 * Body of order/validate: the card number checked before an order is submitted.
 */
public class VerifyCardNo {
    private String cardNo;
    private String bizCode;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
