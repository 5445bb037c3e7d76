/*
 * Pairs an Appconfig with an AppVersion. Both start null, and each getter returns exactly the
 * reference its setter stored.
 */
package com.dalvero.custom.review.bean;

public class AppVersionBean {

    private Appconfig appconfig;
    private AppVersion appversion;//版本信息

    public Appconfig getAppconfig() {
        return appconfig;
    }

    public AppVersion getAppversion() {
        return appversion;
    }

    public void setAppconfig(Appconfig appconfig) {
        this.appconfig = appconfig;
    }

    public void setAppversion(AppVersion appversion) {
        this.appversion = appversion;
    }
}
