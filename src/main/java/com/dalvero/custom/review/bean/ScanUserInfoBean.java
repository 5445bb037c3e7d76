/*
 * Holds vehicle and user details: an image URL, chassis number, model, user id, prefix name, GPS
 * id, code16, platform, an activate flag, a btmac string and a btmacinvalid flag. Some fields are
 * declared after accessors that use them, which Java allows. Every string is null until set.
 */
package com.dalvero.custom.review.bean;

public class ScanUserInfoBean {
    private String bikeurl;

    public String getBikeurl() {
        return bikeurl;
    }

    public void setBikeurl(String bikeurl) {
        this.bikeurl = bikeurl;
    }

    private String chassisnumber;
    private String model;
    private String userid;
    private String prefixname;
    private String gpsid;
    private String code16;
    private String platform;
    /**
     * This defaults to false, so isActivate reports false until setActivate(true) is called.
     */
    private boolean activate;
    private String btmac;

    /**
     * This flag is separate from btmac and is not derived from it. Setting btmac leaves it
     * unchanged, so callers must update both themselves.
     */
    private boolean btmacinvalid = false;

    public String getBtmac() {
        return btmac;
    }

    public boolean isBtmacinvalid() {
        return btmacinvalid;
    }

    public void setBtmacinvalid(boolean btmacinvalid) {
        this.btmacinvalid = btmacinvalid;
    }

    public void setBtmac(String btmac) {
        this.btmac = btmac;
    }

    public boolean isActivate() {
        return activate;
    }

    public String getChassisnumber() {
        return chassisnumber;
    }

    public String getCode16() {
        return code16;
    }

    public String getGpsid() {
        return gpsid;
    }

    public String getModel() {
        return model;
    }


    public String getPlatform() {
        return platform;
    }

    public String getPrefixname() {
        return prefixname;
    }

    public String getUserid() {
        return userid;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public void setChassisnumber(String chassisnumber) {
        this.chassisnumber = chassisnumber;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrefixname(String prefixname) {
        this.prefixname = prefixname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
