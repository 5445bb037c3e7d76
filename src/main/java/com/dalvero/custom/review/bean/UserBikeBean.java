/*
 * Holds one bike record: code16, create time, real name, nickname, cellphone and ownerphone,
 * btmac, chassis and motor numbers, GPS id, platform, image URL, color, model and user id, plus
 * the soe, smart, share and isSelect flags. Fields are declared between their accessors, which
 * Java allows. As Serializable, every field, flags included, goes through Java serialization.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

public class UserBikeBean implements Serializable {

    private String code16;
    private String createtime;
    private String realname;//车主姓名
    private String nickname;
    /**
     * cellphone and ownerphone are separate fields with separate setters, so setting one never
     * changes the other.
     */
    private String cellphone;
    private String btmac;
    private String chassisnumber;//车架号
    private String gpsid;
    private String platform;

    private String bikeurl;

    private String color;

    private String motornumber;//电机号
    private String model;//车辆型号

    private String ownerphone;

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * soe, smart and share are primitive booleans, so each reads false until its setter runs.
     */
    private boolean soe;

    public boolean isSoe() {
        return soe;
    }

    public void setSoe(boolean soe) {
        this.soe = soe;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOwnerphone() {
        return ownerphone;
    }

    public void setOwnerphone(String ownerphone) {
        this.ownerphone = ownerphone;
    }

    public String getMotornumber() {
        return motornumber;
    }

    public void setMotornumber(String motornumber) {
        this.motornumber = motornumber;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Reads the share field declared further down; Java resolves field references regardless of
     * declaration order.
     */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getBikeurl() {
        return bikeurl;
    }

    public void setBikeurl(String bikeurl) {
        this.bikeurl = bikeurl;
    }

    private boolean smart;

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean smart) {
        this.smart = smart;
    }

    private boolean share;

    /**
     * This flag is written only through setSelect and starts false. It is serialized along with
     * the data fields.
     */
    private boolean isSelect = false;

    /**
     * The getter and the field both use the name isSelect, which Java allows because methods and
     * fields have separate namespaces; the setter is named setSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCode16() {
        return code16;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getBtmac() {
        return btmac;
    }

    public void setBtmac(String btmac) {
        this.btmac = btmac;
    }

    public String getChassisnumber() {
        return chassisnumber;
    }

    public void setChassisnumber(String chassisnumber) {
        this.chassisnumber = chassisnumber;
    }

    public String getGpsid() {
        return gpsid;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
