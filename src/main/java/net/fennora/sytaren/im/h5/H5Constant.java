/*
 * Holds the action names, query keys and follow-state values shared with the web pages, and builds
 * page URLs from the current environment's base addresses. Most builders join the talkie base URL
 * and a path segment with File.separator, which is a slash on Android. The pay and screen mirror
 * builders append their paths to the general H5 base instead. Each builder reads Config on every
 * call, so a changed environment takes effect without any cached URL.
 */
package net.fennora.sytaren.im.h5;

import java.io.File;

import net.fennora.sytaren.utils.Config;

public class H5Constant {
    //关注
    public static final int FOCUSED = 1;
    //取消关注
    public static final int UNFOCUSED = 0;

    public static final String SEE_DETAIL = "infodetail?";

    public static final String ACTION = "action";

    public static final String FOCUS = "focus";

    public static final String SELF = "self";

    /**
     * These are the key names PhoneObject.getData recognizes when a page asks the app for a value.
     */
    public static final String USERID = "userId";
    public static final String TOKEN = "token";
    public static final String DEVICE = "device";
    public static final String BIZ = "biz";
    public static final String PROJECT = "project";
    public static final String CLIENT = "client";
    public static final String CHANNEL = "channel";

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TYPE = "type";
    public static final String PARAM_CHANGE_TYPE_FOCUS = "focus";
    public static final String KEY_PAY_STATE = "payStatus";
    /**
     * A String.format pattern, so formatting it with a user id of 7 yields the query fragment
     * userId=7.
     */
    public static final String PARAM_USER_ID = "userId=%s";
    public static final String FOCUS_CREATE_MESSAGE = "createmessage";
    public static final String FOCUS_INFO_DETAIL = "infodetail";
    public static final String FOCUS_MEM = "focusmem";
    public static final String COMMENT = "comment";
    public static final String CAR = "car";

    public static String getCreateMessageUrl() {
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + "createmessage";
    }


    public static String getFocusUrl() {
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + FOCUS;
    }

    public static String getInfoDetailUrl() {
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + FOCUS_INFO_DETAIL;
    }

    public static String getSelfUrl() {
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + SELF;
    }

    public static String getCreateLinkUrl() {
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + "createlink";
    }

    public static String getFocusMemUrl() {
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + FOCUS_MEM;
    }

    public static String getFocusUserMessageUrl() {
        // Ends with an open userId= parameter, so the caller appends the id directly, giving a URL
        // ending in usermessage?userId=7.
        return Config.get().getEnvironment().getUrlH5Talkie() + File.separator + "usermessage?userId=";
    }

    public static String get2CPayUrl() {
        return Config.get().getEnvironment().getUrlH5() + "/toCPay";
    }

    /**
     * 附加时间戳参数，避免使用缓存
     */
    public static String getRandomScreenMirrorUrl() {
        // The current time in milliseconds becomes parameter t, producing the screen mirror URL
        // followed by ?t= and that number.
        return String.format("%s?t=%s", H5Constant.getScreenMirrorUrl(), System.currentTimeMillis());
    }

    public static String getScreenMirrorUrl() {
        return Config.get().getEnvironment().getUrlH5() + "/screenMirror";
    }


}
