/*
 * Holds one published service as Strings: address, audit date, detail and status, contact number,
 * location, type codes, first picture, title, subtitle and price. Everything is kept as text with
 * no checks. Status and type codes must be compared as strings, and the coordinates are not
 * numbers.
 */
package com.TalraVik.lyg.bean;

/**
 * One service the user published (travel_list, data.all[]), as listed on the service publish screen.
 */
public class Fb_tool {

    private String address;
    private String auditDate;
    private String auditDetail;
    /** "1" pending, "2" passed, "3" rejected. */
    private String auditStatus;
    private String contactNo;
    private String id;
    /**
     * Latitude and longitude stay the Strings given, with no parsing or range check.
     */
    private String lat;
    private String lng;
    private String serviceType;
    /** "-1" for a travel service, otherwise the repair/home service type. */
    private String serviceTypeId;
    private String subType;
    /** First picture of the service only. */
    private String imgUrl;
    private String title;
    private String subTitle;
    private String price;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public void setAuditDetail(String auditDetail) {
        this.auditDetail = auditDetail;
    }

    /**
     * Returns the raw code, so a check needs string equality, for example
     * "2".equals(getAuditStatus()) for passed. A null status matches none of the codes.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Compare with "-1" as a string to tell a travel service from a repair or home service; a null
     * id matches neither.
     */
    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPrice() {
        return price;
    }
}
