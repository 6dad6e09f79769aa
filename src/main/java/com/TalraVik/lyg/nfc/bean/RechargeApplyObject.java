package com.TalraVik.lyg.nfc.bean;

/**
 * Answer of the card-write steps: apduNum commands for the card in apduList, as hex texts
 * separated by commas.
 */
public class RechargeApplyObject extends BaseResObject {
    private String apduNum;
    private String apduList;

    public String getApduNum() {
        return apduNum;
    }

    public String getApduList() {
        return apduList;
    }
}
