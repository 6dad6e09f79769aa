/*
 * Holds one second-hand goods item for the list and detail views, together with its seller's name
 * and head photo. All fields except the image list are plain text. The accessors store and return
 * values unchanged, so any field that is not set stays null.
 */
package com.TalraVik.lyg.bean;

import java.util.List;

/**
 * One second-hand goods item (goodsWare data[], goodsDetails data).
 */
public class UnusedTaoBean {

    /**
     * Declared as List rather than ArrayList, so any list implementation can be set. The getter
     * returns that same object.
     */
    private List<String> imgUrl;
    private String id;
    private String goodsTitle;
    /**
     * Price is kept as text; no number parsing or formatting happens here.
     */
    private String goodsPrice;
    /** "1" new, "0" used. */
    private String goodsOldNew;
    /** Seller's nick name. */
    private String userName;
    private String headPhoto;
    private String goodsDetails;
    private String goodsArea;
    /**
     * The date is also text, so its format is whatever was set. Nothing here parses or orders it.
     */
    private String goodsDate;
    private String className;
    /**
     * Contact, shop name and address description sit beside the seller fields, and none of them is
     * derived from another.
     */
    private String tel;
    private String shopName;
    private String addressDesc;

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsOldNew() {
        return goodsOldNew;
    }

    public void setGoodsOldNew(String goodsOldNew) {
        this.goodsOldNew = goodsOldNew;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(String goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public String getGoodsArea() {
        return goodsArea;
    }

    public void setGoodsArea(String goodsArea) {
        this.goodsArea = goodsArea;
    }

    public String getGoodsDate() {
        return goodsDate;
    }

    public void setGoodsDate(String goodsDate) {
        this.goodsDate = goodsDate;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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
