package com.TalraVik.lyg.base;

/**
 * One entry of the convenience-service menu (travel_list_gn): the JSON keys remarks, value,
 * label, type, description and classImg. Bm_shitiao adds a last entry with only the label set, so
 * every other field may be null.
 */
public class bm_tool {

    private String remarks;
    private String value;
    private String label;
    private String type;
    private String description;
    private String classImg;

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }
}
