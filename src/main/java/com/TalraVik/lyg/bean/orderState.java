/*
 * Response object that adds a list of orderStateList entries to BaseResObject; the setter keeps
 * the list reference as given.
 */
package com.TalraVik.lyg.bean;

import com.TalraVik.lyg.nfc.bean.BaseResObject;

import java.util.List;

public class orderState extends BaseResObject{
    private List<orderStateList> orderStateList;

    public List<orderStateList> getOrderStateList() {
        return orderStateList;
    }

    public void setOrderStateList(List<orderStateList> orderStateList) {
        this.orderStateList = orderStateList;
    }
}
