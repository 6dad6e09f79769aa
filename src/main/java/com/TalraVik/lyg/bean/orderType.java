/*
 * Response object that adds a list of orderTypeList entries to BaseResObject, keeping the list
 * reference unchanged.
 */
package com.TalraVik.lyg.bean;

import com.TalraVik.lyg.nfc.bean.BaseResObject;

import java.util.List;

public class orderType extends BaseResObject{
    private List<orderTypeList> orderTypeList;

    public List<orderTypeList> getOrderTypeList() {
        return orderTypeList;
    }

    public void setOrderTypeList(List<orderTypeList> orderTypeList) {
        this.orderTypeList = orderTypeList;
    }
}
