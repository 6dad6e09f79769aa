package com.TalraVik.lyg.nfc.bean;

/**
 * Answer of order/submit: the new order's number and the amount to pay.
 */
public class SubmitOrderObject extends BaseResObject {
    private String orderNo;
    private String realAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealAmount() {
        return realAmount;
    }
}
