package com.TalraVik.lyg.nfc.bean;

/**
 * Body of order/validate: the card number checked before an order is submitted.
 */
public class VerifyCardNo {
    private String cardNo;
    private String bizCode;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
