package com.TalraVik.lyg.nfc.bean;

/**
 * Body of recharge/rechargeValidateOrder: checks a paid order before it is written again.
 */
public class RechangeVOReq {
    private String cardNo;
    private String orderNo;
    private String amount;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
