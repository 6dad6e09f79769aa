/*
 * Extends BaseResObject with a list of WithdrawWayList entries. The setter stores the given list
 * reference as is, and the list is null until set.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 查询用户提现途径
 *
 */
public class WithDrawWayObject extends BaseResObject {
    private List<WithdrawWayList> withdrawWayList;

    public List<WithdrawWayList> getWithdrawWayList() {
        return withdrawWayList;
    }

    public void setWithdrawWayList(List<WithdrawWayList> withdrawWayList) {
        this.withdrawWayList = withdrawWayList;
    }
}
