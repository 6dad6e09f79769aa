package com.TalraVik.lyg.bean;

/**
 * One service type of the dictionary (listDictData).
 */
public class ServiceTypeBean {

    /** Dictionary value of the type ("-1" = all types). */
    private String id;
    private String label;

    public ServiceTypeBean() {
    }

    public ServiceTypeBean(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
