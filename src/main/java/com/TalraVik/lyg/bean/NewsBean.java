/*
 * Holds one news item: id, title, thumbnail path, time text, HTML content and an int conIndex.
 * Being Serializable, an item can travel whole, for example as an Intent extra. The time stays
 * text and is never parsed.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;

/**
 * One news item (News response.qrNews[], getConNews data).
 */
public class NewsBean implements Serializable {

    private String id;
    private String title;
    private String thumbnailPath;
    private String time;
    /** News content (HTML). */
    private String desprition;
    /**
     * An int, so it reads 0 until it is set, while the String fields read null.
     */
    private int conIndex;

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

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesprition() {
        return desprition;
    }

    public void setDesprition(String desprition) {
        this.desprition = desprition;
    }

    public int getConIndex() {
        return conIndex;
    }

    public void setConIndex(int conIndex) {
        this.conIndex = conIndex;
    }
}
