/*
 * Menu entry pairing a label with an int image resource id. The accessors are named Name and
 * ImageResourceID, though they read and write the fields text and imageID.
 */
package com.qualario.bean.entity;

public class MyAccountItem {
    private int imageID;
    private String text;
    public MyAccountItem() {
        super();
    }
    /**
     * Takes the label first and the image id second, the reverse of the field order.
     */
    public MyAccountItem(String text, int imageID) {
        super();
        this.text = text;
        this.imageID = imageID;
    }
    public void setName(String text) {
        this.text = text;
    }
    public void setImageResourceID(int imageID) {
        this.imageID = imageID;
    }
    public String getName() {
        return text;
    }
    public int getImageResourceID() {
        return imageID;
    }
}
