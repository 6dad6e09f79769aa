/*
 * Holds one goods item the user published, as read back in its audit lists or for editing: images,
 * text, two prices, area, contact and category. Fields are plain values with accessors and no
 * checks, so each is null until set, and a getter returns exactly what was stored.
 */
package com.TalraVik.lyg.bean;

import java.util.ArrayList;

/**
 * One goods item the user published (auditingPass / waitAuditing / auditingNot / selectGoodsDown,
 * goodsUpdate).
 */
public class UnusedPublishBean {

    /**
     * Image addresses. The getter returns this same list object, not a copy, so a caller that
     * edits it edits the bean.
     */
    private ArrayList<String> imgUrl;
    private String id;
    private String goodsTitle;
    private String goodsDetails;
    /** "1" new, "0" used. */
    private String goodsOldNew;
    /**
     * Both prices are text. The bean does not compare them or check that either one is a number.
     */
    private String goodsPrice;
    private String goodsOldPrice;
    private String goodsArea;
    private String tel;
    /**
     * Free text about the item's audit; nothing here ties it to a particular audit list.
     */
    private String auditDetail;
    /**
     * Category id and name are stored separately, so setting one does not change or look up the
     * other.
     */
    private String classId;
    private String className;
    private String shopName;
    private String addressDesc;

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(String goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public String getGoodsOldNew() {
        return goodsOldNew;
    }

    public void setGoodsOldNew(String goodsOldNew) {
        this.goodsOldNew = goodsOldNew;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public void setGoodsOldPrice(String goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public String getGoodsArea() {
        return goodsArea;
    }

    public void setGoodsArea(String goodsArea) {
        this.goodsArea = goodsArea;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAuditDetail() {
        return auditDetail;
    }

    public void setAuditDetail(String auditDetail) {
        this.auditDetail = auditDetail;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }
}
