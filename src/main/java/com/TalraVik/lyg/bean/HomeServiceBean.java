/*
 * Holds one housekeeping service: a list of picture addresses plus title, address, contact number,
 * sub type and id as Strings. Nothing is validated, and any field may be null until set.
 */
package com.TalraVik.lyg.bean;

import java.util.List;

/**
 * One housekeeping service (travel_list, data.home[]).
 */
public class HomeServiceBean {

    private List<String> imgList;
    private String title;
    private String address;
    private String contactNo;
    private String subType;
    private String id;

    /**
     * Returns the stored list object itself, so a change made through it changes this bean. It is
     * null if the list was never set.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
