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

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setApduNum(String apduNum) {
        this.apduNum = apduNum;
    }

    public void setApduList(String apduList) {
        this.apduList = apduList;
    }
}
