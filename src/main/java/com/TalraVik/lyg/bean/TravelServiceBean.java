/*
 * Carries one travel service as plain fields with accessors. Nothing is checked or converted, so
 * each getter returns exactly what its setter last stored, and every reference field is null until
 * it is set.
 */
package com.TalraVik.lyg.bean;

import java.util.ArrayList;

/**
 * One travel service (travel_list data.travel[], travel_view data).
 */
public class TravelServiceBean {

    /**
     * Image addresses of the service. The getter returns this same list object, so changes made
     * through it show up in the bean.
     */
    private ArrayList<String> imgList;
    private String id;
    private String title;
    /**
     * The price is text, not a number, so any formatting or currency sign stays as it was set.
     */
    private String price;
    private String subTitle;
    private String auditStatus;
    private String openTime;
    private String address;
    /**
     * Longitude and latitude are primitive doubles. A service whose coordinates were never set
     * reads 0.0 for both, not null, so a caller cannot tell missing from zero by the value alone.
     */
    private double lng;
    private double lat;
    private String tel;
    private String content;
    private String serviceType;
    /**
     * Distance is also kept as text; no arithmetic is done on it here.
     */
    private String distance;

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
