/*
 * Holds one order record as thirteen String properties with getters and setters, and implements
 * Serializable so instances can go through Java serialization.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to deserialize.
 */
public class OrderList implements Serializable{

    private String operate;
    private String id;
    private String orderState;
    /**
     * Set independently of orderState; no code here derives one from the other, so callers must
     * keep the pair consistent.
     */
    private String orderStateShow;
    private String orderNo;
    private String bizCode;
    /**
     * Like orderStateShow, kept apart from bizCode and never derived from it.
     */
    private String bizCodeShow;
    /**
     * Amounts are Strings, so summing or comparing them needs parsing by the caller, where null or
     * non-numeric values must be handled.
     */
    private String rechargeAmount;
    private String payAmount;
    /**
     * The three time fields are plain Strings; nothing here parses them or checks that createTime,
     * payTime and completeTime are in order.
     */
    private String createTime;
    private String completeTime;
    private String bizDest;
    private String payTime;
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }
    public String getOrderNo(){
        return this.orderNo;
    }
    public void setBizCode(String bizCode){
        this.bizCode = bizCode;
    }
    public String getBizCode(){
        return this.bizCode;
    }
    public void setBizCodeShow(String bizCodeShow){
        this.bizCodeShow = bizCodeShow;
    }
    public String getBizCodeShow(){
        return this.bizCodeShow;
    }
    public void setBizDest(String bizDest){
        this.bizDest = bizDest;
    }
    public String getBizDest(){
        return this.bizDest;
    }
    public void setRechargeAmount(String rechargeAmount){
        this.rechargeAmount = rechargeAmount;
    }
    public String getRechargeAmount(){
        return this.rechargeAmount;
    }
    public void setPayAmount(String payAmount){
        this.payAmount = payAmount;
    }
    public String getPayAmount(){
        return this.payAmount;
    }

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    public void setPayTime(String payTime){
        this.payTime = payTime;
    }
    public String getPayTime(){
        return this.payTime;
    }
    public void setCompleteTime(String completeTime){
        this.completeTime = completeTime;
    }
    public String getCompleteTime(){
        return this.completeTime;
    }
    public void setOrderState(String orderState){
        this.orderState = orderState;
    }
    public String getOrderState(){
        return this.orderState;
    }
    public void setOrderStateShow(String orderStateShow){
        this.orderStateShow = orderStateShow;
    }
    public String getOrderStateShow(){
        return this.orderStateShow;
    }
    public void setOperate(String operate){this.operate=operate;}
    public String getOperate(){return this.operate;}


}
