/*
 * Like MyAccountItem, but with a separate name beside text, so each entry holds a name, an image
 * resource id and a text, each with its own accessors.
 */
package com.qualario.bean.entity;

public class MyAccountItemAplication {
    private int imageID;
    private String text;
    private String name;
    public MyAccountItemAplication() {
        super();
    }
    /**
     * Argument order is name, image id, text. The label used by getName is name, not text.
     */
    public MyAccountItemAplication(String name, int imageID,String text) {
        super();
        this.name = name;
        this.imageID = imageID;
        this.text = text;
    }
    public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setName(String name) {
        this.name = name;
    }
    public void setImageResourceID(int imageID) {
        this.imageID = imageID;
    }
    public String getName() {
        return name;
    }
    public int getImageResourceID() {
        return imageID;
    }
}
