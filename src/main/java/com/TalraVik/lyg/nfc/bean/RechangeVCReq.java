/*
 * A request body whose six fields are only set, never read back here; it leaves the app only
 * through whatever serialises it.
 */
package com.TalraVik.lyg.nfc.bean;

/**
 * Body of recharge/rechargeValidateCard: the card's answers to the check APDUs, with the
 * order's id.
 */
public class RechangeVCReq {
    private String cardNo;
    private String orderNo;
    private String amount;
    /**
     * apduNum is a count held as text; nothing here checks it against the entries in apduList.
     */
    private String apduNum;
    private String apduList;
    private String id;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApduNum(String apduNum) {
        this.apduNum = apduNum;
    }

    public void setApduList(String apduList) {
        this.apduList = apduList;
    }

    public void setId(String id) {
        this.id = id;
    }
}
