package com.TalraVik.lyg.bean;

/**
 * One module cell of the home / more grid (moreManager) or a shop category.
 */
public class ModuleBean {

    private String title;
    private String imgUrl;
    /** Web address of the module, or the phone number for code 5. */
    private String url;
    /** Module code that decides what a tap opens ("100" = the "more" cell). */
    private String free;
    /** Anchor type reported to anchorPoint when the module is tapped. */
    private String sort;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
