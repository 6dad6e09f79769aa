package com.TalraVik.lyg.bean;

/**
 * Request of order/cancel ({orderNo}) and order/refund ({orderNo, userId}). It is sent as JSON, so
 * the field names are the keys.
 */
public class QrderCancelReq {

    private String orderNo;
    private String userId;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
