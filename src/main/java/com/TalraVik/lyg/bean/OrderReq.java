package com.TalraVik.lyg.bean;

/**
 * Request of the order family (order/order, orderTypeList, orderStateList). It is sent as JSON, so
 * the field names are the keys.
 */
public class OrderReq {

    private String userId;
    private String pageNum;
    private String bizCode;
    private String orderState;
    private String id;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setId(String id) {
        this.id = id;
    }
}
