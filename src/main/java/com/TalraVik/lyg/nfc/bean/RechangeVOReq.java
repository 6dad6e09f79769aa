package com.TalraVik.lyg.nfc.bean;

/**
 * Body of recharge/rechargeValidateOrder: checks a paid order before it is written again.
 */
public class RechangeVOReq {
    private String cardNo;
    private String orderNo;
    private String amount;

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
}
