package com.TalraVik.lyg.nfc.bean;

/**
 * Body of recharge/apply: asks for the APDUs that start writing a paid order to the card.
 */
public class RechargeApplyReq {
    private String cardNo;
    private String orderNo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
