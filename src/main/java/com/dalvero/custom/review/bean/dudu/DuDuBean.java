/*
 * Holds a duduid, an appid, a path string and an activate flag, each behind a plain getter and
 * setter. No field is checked or derived from another. Activate defaults to false and the strings
 * default to null.
 */
package com.dalvero.custom.review.bean.dudu;

public class DuDuBean {

    private String duduid;
    private String appid;

    private String path;

    private boolean activate;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public String getDuduid() {
        return duduid;
    }

    public void setDuduid(String duduid) {
        this.duduid = duduid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
