/*
 * Plain holder of one bike's identifiers and names as strings plus a nested Versioninfo, each
 * field with a getter and setter; versioninfo stays null until set, so callers reading version
 * data must check it first.
 */
package com.dalvero.custom.review.bean;

public class BikeInfoBean {

    /**
     * code16, gpsid, btmac and chassisnumber are kept as unparsed text, so no format check happens
     * on set.
     */
    private String code16;
    private String nickname;
    private String prefixname;
    private String gpsid;
    private String btmac;
    private String chassisnumber;
    private String storename;
    private Versioninfo versioninfo;

    public String getCode16() {
        return code16;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPrefixname() {
        return prefixname;
    }

    public void setPrefixname(String prefixname) {
        this.prefixname = prefixname;
    }

    public String getGpsid() {
        return gpsid;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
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

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public Versioninfo getVersioninfo() {
        return versioninfo;
    }

    public void setVersioninfo(Versioninfo versioninfo) {
        this.versioninfo = versioninfo;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing BikeInfoBean, and
     * outside code needs one to create it, written as outer.new Versioninfo().
     */
    public class Versioninfo {

        private String currentversion;
        private String type;
        /**
         * upgrade reads false until set; upgradeversion and currentversion are separate strings,
         * not compared here.
         */
        private boolean upgrade;
        private String upgradeversion;

        public String getUpgradeversion() {
            return upgradeversion;
        }

        public void setUpgradeversion(String upgradeversion) {
            this.upgradeversion = upgradeversion;
        }

        /**
         * The boolean getter is named isUpgrade rather than getUpgrade, following the JavaBeans
         * convention for booleans.
         */
        public boolean isUpgrade() {
            return upgrade;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }

        public String getCurrentversion() {
            return currentversion;
        }

        public void setCurrentversion(String currentversion) {
            this.currentversion = currentversion;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
