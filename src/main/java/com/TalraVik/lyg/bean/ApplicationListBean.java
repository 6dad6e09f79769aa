/*
 * Holds one merchant of an application area: title, discount text and detail address. Each is a
 * String passed through its getter and setter unchecked, so any of them may be null.
 */
package com.TalraVik.lyg.bean;

/**
 * One merchant of an application area (applictionareapage, data[]).
 */
public class ApplicationListBean {

    private String title;
    private String discount;
    private String detailAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
