/*
 * Serializable order record whose fields are all strings, with plain getters and setters and no
 * validation or conversion. Amounts and times are kept as text, so callers must parse them before
 * doing arithmetic or comparing dates. Coded fields come paired with display text in the same way
 * as orderTypeList (bizCode/bizCodeShow) and orderStateList (orderState/orderStateShow).
 */
package com.TalraVik.lyg.zhgc.bean;

import java.io.Serializable;

public class OrderList implements Serializable{
    /**
     * Both id and orderNo are kept; neither is used as a key within this class.
     */
    private String id;
    private String orderNo;
    private String bizCode;
    private String bizCodeShow;
    private String bizDest;
    /**
     * Recharge and pay amounts are separate strings; nothing here checks that they agree or are
     * numeric.
     */
    private String rechargeAmount;
    private String payAmount;
    /**
     * The create, pay and complete times hold whatever text was set and stay null until a setter
     * runs.
     */
    private String createTime;
    private String payTime;
    private String completeTime;
    private String orderState;
    private String orderStateShow;
    /**
     * Free-form string; this class gives it no meaning.
     */
    private String operate;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCodeShow(String bizCodeShow) {
        this.bizCodeShow = bizCodeShow;
    }

    public String getBizCodeShow() {
        return bizCodeShow;
    }

    public void setBizDest(String bizDest) {
        this.bizDest = bizDest;
    }

    public String getBizDest() {
        return bizDest;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderStateShow(String orderStateShow) {
        this.orderStateShow = orderStateShow;
    }

    public String getOrderStateShow() {
        return orderStateShow;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getOperate() {
        return operate;
    }

}
