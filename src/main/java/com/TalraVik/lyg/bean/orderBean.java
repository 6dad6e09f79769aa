package com.TalraVik.lyg.bean;

import com.TalraVik.lyg.nfc.bean.BaseResObject;

import java.util.List;

/**
 * The "response" of order/order: one page of the user's orders. errorCode "61001" means there is
 * no (more) data.
 */
public class orderBean extends BaseResObject {

    private List<OrderList> orderList;

    public List<OrderList> getOrderList() {
        return orderList;
    }
}
