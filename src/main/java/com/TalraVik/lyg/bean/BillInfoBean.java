/*
 * Holds one bill record as seven String properties behind plain getters and setters, with no
 * validation or parsing, so every field stays null until its setter runs.
 */
package com.TalraVik.lyg.bean;

public class BillInfoBean {

    private String checkedStatus;
    /**
     * Kept as a String, so a caller doing arithmetic must parse it and handle null or malformed
     * text itself.
     */
    private String amountReal;
    private String payName;
    private String orderId;
    private String addTime;
    /**
     * Separate from tranType; the two are set and read independently and nothing here keeps them
     * consistent.
     */
    private String txType;
    private String tranType;

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(String checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTxType() {
        return txType;
    }

    public void setTxType(String txType) {
        this.txType = txType;
    }

    public String getAmountReal() {
        return amountReal;
    }

    public void setAmountReal(String amountReal) {
        this.amountReal = amountReal;
    }
}
