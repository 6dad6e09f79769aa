/*
 * Serializable pair of an order-state value and its display text, both plain strings with no
 * checks; orderState holds lists of it.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;

public class orderStateList implements Serializable {
    private String orderState;
    private String orderStateShow;

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateShow() {
        return orderStateShow;
    }

    public void setOrderStateShow(String orderStateShow) {
        this.orderStateShow = orderStateShow;
    }
}
