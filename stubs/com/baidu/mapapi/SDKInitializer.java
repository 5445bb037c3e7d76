// Stands in for the Baidu Map SDK (com.baidu.mapapi.SDKInitializer), written from the callers; not the SDK.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapsdkplatform.comapi.util.i;

/** Keeps the settings the app hands to the map SDK; initialize refuses to run before privacy is agreed, as the SDK does. */
public final class SDKInitializer {
    private static volatile boolean agreePrivacy;
    private static volatile boolean initialized;
    private static volatile boolean foreground;
    private static volatile CoordType coordType = CoordType.BD09LL;
    private static volatile CommonInfo commonInfo;
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) throws BaiduMapSDKException {
        if (!agreePrivacy) {
            throw new BaiduMapSDKException("privacy policy not agreed");
        }
        appContext = context.getApplicationContext();
        i.r = context.getResources().getDisplayMetrics().densityDpi;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The application context initialize was given, null before. */
    public static Context getContext() {
        return appContext;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static void setCommonInfo(CommonInfo info) {
        commonInfo = info;
    }

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
