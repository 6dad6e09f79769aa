package com.TalraVik.lyg.nfc.bean;

/**
 * Body of recharge/rechargeValidateCard: the card's answers to the check APDUs, with the
 * order's id.
 */
public class RechangeVCReq {
    private String cardNo;
    private String orderNo;
    private String amount;
    private String apduNum;
    private String apduList;
    private String id;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
