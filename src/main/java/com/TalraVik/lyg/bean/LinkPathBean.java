/*
 * Same two String properties as LinkPath but a separate class, so an instance of one cannot be
 * passed where the other is expected.
 */
package com.TalraVik.lyg.bean;

public class LinkPathBean {

    private String linkflag;
    private String linkpath;

    public String getLinkpath() {
        return linkpath;
    }

    public void setLinkpath(String linkpath) {
        this.linkpath = linkpath;
    }

    public String getLinkflag() {
        return linkflag;
    }

    public void setLinkflag(String linkflag) {
        this.linkflag = linkflag;
    }
}
