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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
