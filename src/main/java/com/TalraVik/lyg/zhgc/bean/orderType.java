package com.TalraVik.lyg.zhgc.bean;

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
