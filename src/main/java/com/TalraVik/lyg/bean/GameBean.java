/*
 * Holds one mini game entry as three Strings: its title, picture address and page url. They are
 * read and written through plain getters and setters with no checks.
 */
package com.TalraVik.lyg.bean;

/**
 * One mini game (getGameList, data.rows[]).
 */
public class GameBean {

    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
