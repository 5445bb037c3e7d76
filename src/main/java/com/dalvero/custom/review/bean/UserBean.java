/*
 * Holds a user profile: avatar URL, birthday, cellphone, location, nickname, sex, user code and an
 * integer yzauthappstatus, each with a plain getter and setter.
 */
package com.dalvero.custom.review.bean;

public class UserBean {
    private String avatarurl;
    /**
     * birthday and sex are free strings; no format or allowed values are enforced here.
     */
    private String birthday;
    private String cellphone;
    private String location;
    private String nickname;
    private String sex;
    private String usercode;

    /**
     * This is a primitive int, so a profile that never set it reports 0; this class gives no
     * meaning to particular values.
     */
    private int yzauthappstatus;

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUsercode() {
        return usercode;
    }

    public int getYzauthappstatus() {
        return yzauthappstatus;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setYzauthappstatus(int yzauthappstatus) {
        this.yzauthappstatus = yzauthappstatus;
    }
}
