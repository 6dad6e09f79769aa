/*
 * Serializable pair of a bizCode value and its display text bizCodeShow, plain strings without
 * validation, listed in orderType.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;

public class orderTypeList implements Serializable{
    private String bizCode;
    private String bizCodeShow;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCodeShow() {
        return bizCodeShow;
    }

    public void setBizCodeShow(String bizCodeShow) {
        this.bizCodeShow = bizCodeShow;
    }
}
