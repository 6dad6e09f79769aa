package com.TalraVik.lyg.zhgc.bean;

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
