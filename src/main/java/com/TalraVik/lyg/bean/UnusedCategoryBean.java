/*
 * Holds one goods category: its dictionary id, display name and picture, all as text with plain
 * accessors. Every field is null until its setter runs.
 */
package com.TalraVik.lyg.bean;

/**
 * One goods category (goodsClass, data[]).
 */
public class UnusedCategoryBean {

    /** Dictionary value of the category. */
    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
