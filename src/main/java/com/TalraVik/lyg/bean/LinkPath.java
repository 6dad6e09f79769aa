/*
 * Pairs a link flag with a link path as two Strings; each getter returns null until the matching
 * setter runs.
 */
package com.TalraVik.lyg.bean;

public class LinkPath {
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
