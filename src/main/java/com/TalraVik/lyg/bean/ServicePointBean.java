/*
 * Holds the title and detail address of one service point as plain text; each getter returns
 * whatever its setter last stored, and null before that.
 */
package com.TalraVik.lyg.bean;

/**
 * One service point (getServiceNetWorkGroup, data.networks[]).
 */
public class ServicePointBean {

    private String title;
    private String detailAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
