/*
 * Carries a single head image string, fixed at construction and only readable afterwards.
 */
package com.TalraVik.lyg.event;

public class HeadImgEvent {

    private String headImg;

    public HeadImgEvent(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImg() {
        return headImg;
    }
}
