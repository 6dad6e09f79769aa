/*
 * Holds one repair or housekeeping service. It has a list of picture addresses plus Strings for
 * title, address, contact number and person, sub type, service type, id, audit status, content,
 * area, home-visit flag and creation date. Values are stored and returned as given, with no
 * parsing or checks. Status and flag are string codes that must be compared as strings.
 */
package com.TalraVik.lyg.bean;

import java.util.ArrayList;

/**
 * One repair or housekeeping service (travel_list lists, home_view detail).
 */
public class RepairedServiceBean {

    /**
     * getImgList returns this same list object, so an edit made through it changes the bean; the
     * list is null until set.
     */
    private ArrayList<String> imgList;
    private String title;
    private String address;
    private String contactNo;
    private String subType;
    private String serviceType;
    private String id;
    /** "1" pending, "2" passed, "3" rejected. */
    private String auditStatus;
    private String subTypeId;
    private String content;
    private String area;
    /** "1" when the service comes to the customer's home. */
    private String isToHome;
    private String createDate;
    private String contactPerson;

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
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

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    /**
     * Stored as given; a value outside "1" to "3", or null, is kept unchanged.
     */
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns the raw flag. Any value other than "1", including null, means no home visit.
     */
    public String getIsToHome() {
        return isToHome;
    }

    public void setIsToHome(String isToHome) {
        this.isToHome = isToHome;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Kept as the text given; it is not parsed into a date here.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }
}
