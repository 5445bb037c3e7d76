/*
 * Carries a sync or refresh request between components. type holds one of the seven integer codes
 * declared below. actions is an optional string set only by the two-argument constructor;
 * otherwise it stays null.
 */
package net.fennora.sytaren.common.database.http;

public class HttpEvent {
    public static final int USER_DESTINATIONS = 0;
    public static final int USER_FAVORITES = 1;
    public static final int USER_SETTINGS = 2;
    public static final int USER_APPS = 3;
    public static final int NAVIGATION = 4;
    public static final int EXTRAUSERINFO = 5;
    public static final int REFRESH_WECHAT_DEVICEID = 6;

    public int type;
    public String actions;
    public HttpEvent(int type){
        this.type = type;
    }

    public HttpEvent(String actions, int type) {
        this.actions = actions;
        this.type = type;
    }

    public String getActions() {
        return actions;
    }

    public int getType() {
        return type;
    }
}
