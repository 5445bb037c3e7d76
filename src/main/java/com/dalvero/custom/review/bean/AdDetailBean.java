/*
 * Serializable holder of nine fields with a plain getter and setter each; because it is
 * Serializable, a whole instance can be put in a Bundle or Intent extra.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

public class AdDetailBean implements Serializable {

    /**
     * Reads 0 until set; no setter checks its argument, so any value, including null for the
     * strings, is stored as given.
     */
    private long id;
    private String showname;
    /**
     * skiptype and part are plain ints with no range check, and they read 0 when unset.
     */
    private int skiptype;
    private int part;
    private String skipurl;
    /**
     * Image fields are kept apart per platform, imgandroid and imgios, and both stay null until
     * set.
     */
    private String imgandroid;
    private String imgios;
    private String pageview;
    private String ext;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getSkiptype() {
        return skiptype;
    }

    public void setSkiptype(int skiptype) {
        this.skiptype = skiptype;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public String getSkipurl() {
        return skipurl;
    }

    public void setSkipurl(String skipurl) {
        this.skipurl = skipurl;
    }

    public String getImgandroid() {
        return imgandroid;
    }

    public void setImgandroid(String imgandroid) {
        this.imgandroid = imgandroid;
    }

    public String getImgios() {
        return imgios;
    }

    public void setImgios(String imgios) {
        this.imgios = imgios;
    }

    public String getPageview() {
        return pageview;
    }

    public void setPageview(String pageview) {
        this.pageview = pageview;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
