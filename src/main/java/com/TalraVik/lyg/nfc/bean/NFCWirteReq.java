package com.TalraVik.lyg.nfc.bean;

/**
 * Body of recharge/recharge and recharge/NFCNotify: the card's answers (hex, comma-separated)
 * to the APDUs of the previous step.
 */
public class NFCWirteReq {
    private String cardNo;
    private String orderNo;
    private String apduNum;
    private String apduList;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getApduNum() {
        return apduNum;
    }

    public void setApduNum(String apduNum) {
        this.apduNum = apduNum;
    }

    public String getApduList() {
        return apduList;
    }

    public void setApduList(String apduList) {
        this.apduList = apduList;
    }
}
