/*
 * Plain holder of one image entry: an int id, model, three URL strings and bikeheadisleft, each
 * with a getter and setter.
 */
package com.dalvero.custom.review.bean;

public class BikeImageBean {

    private int id;
    private String model;
    /**
     * URLs are stored as plain text with no format check and stay null until set.
     */
    private String bikeurl;
    private String bikeshadowurl;
    private String bikesmallurl;
    /**
     * bikeheadisleft is an int rather than a boolean, so the setter stores any number, not just
     * two; unset it reads 0.
     */
    private int bikeheadisleft;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBikeurl() {
        return bikeurl;
    }

    public void setBikeurl(String bikeurl) {
        this.bikeurl = bikeurl;
    }

    public String getBikeshadowurl() {
        return bikeshadowurl;
    }

    public void setBikeshadowurl(String bikeshadowurl) {
        this.bikeshadowurl = bikeshadowurl;
    }

    public String getBikesmallurl() {
        return bikesmallurl;
    }

    public void setBikesmallurl(String bikesmallurl) {
        this.bikesmallurl = bikesmallurl;
    }

    public int getBikeheadisleft() {
        return bikeheadisleft;
    }

    public void setBikeheadisleft(int bikeheadisleft) {
        this.bikeheadisleft = bikeheadisleft;
    }
}
