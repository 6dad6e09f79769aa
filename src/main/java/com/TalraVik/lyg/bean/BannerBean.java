/*
 * Holds one banner picture record as Strings. The no-argument constructor leaves every field null
 * for the setters to fill. The one-argument constructor fills only the picture address, which
 * gives a banner that shows an image but has no id, title, target page, goods data or link flag.
 */
package com.TalraVik.lyg.bean;

/**
 * One banner picture (photopage, data[]).
 */
public class BannerBean {

    private String id;
    private String photoTitle;
    /** Address of the picture. */
    private String photoLink;
    /** Page opened when the picture is tapped. */
    private String photoPath;
    private String photoStatus;
    private String goodsClass;
    private String goodsName;
    /** Screen a home picture opens ("1".."8"). */
    private String appLinkFlag;

    /**
     * Every field stays null until a setter fills it.
     */
    public BannerBean() {
    }

    /**
     * A banner that only shows the given picture.
     */
    public BannerBean(String photoLink) {
        // For such a banner, photoPath, appLinkFlag and all other fields stay null, so code
        // reading them must allow for null.
        this.photoLink = photoLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoStatus(String photoStatus) {
        this.photoStatus = photoStatus;
    }

    public String getGoodsClass() {
        return goodsClass;
    }

    public void setGoodsClass(String goodsClass) {
        this.goodsClass = goodsClass;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAppLinkFlag() {
        return appLinkFlag;
    }

    public void setAppLinkFlag(String appLinkFlag) {
        this.appLinkFlag = appLinkFlag;
    }
}
