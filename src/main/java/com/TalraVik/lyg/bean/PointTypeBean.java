/*
 * Holds one service point category: its id and the class name shown for it. Both are Strings, set
 * and read without checks.
 */
package com.TalraVik.lyg.bean;

/**
 * One service point category (getServiceNetWorkGroup, data.sorts[]).
 */
public class PointTypeBean {

    private String id;
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
