// Stand-in for com.amap.api.reflect.AMapReflectUtil, the reflection helper bundled with the
// product's own AMap build (not in the served navi-3dmap 10.0.800 jar). It does through the public
// AMap API what that API offers (privacy consent, night mode, view padding, logo, cross overlay
// options); hooks into AMap internals that the public API lacks (resource class names, GL thread
// dump, speed widget, compass radius, eagle-eye position) are recorded and logged only.
package com.amap.api.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.autonavi.ae.maps.CoreMapViewPadding;

public class AMapReflectUtil {
    private static final String TAG = "AMapReflectUtil";
    /** Background colour of the AMap day and night styles, used for the views over the map. */
    private static final int MAP_BG_DAY = Color.rgb(0xF5, 0xF3, 0xF0);
    private static final int MAP_BG_NIGHT = Color.rgb(0x1B, 0x23, 0x33);

    private static volatile String sPackagePrefix;
    private static volatile String sResourcesUtilClassName;
    private static volatile int sModelCrossRes;
    private static volatile boolean sLinkLog;

    public static void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
        MapsInitializer.updatePrivacyShow(context, isContains, isShow);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        MapsInitializer.updatePrivacyAgree(context, isAgree);
    }

    public static int getMapShadowColor() {
        return getMapShadowColor(false);
    }

    public static int getMapShadowColor(boolean isNight) {
        return isNight ? MAP_BG_NIGHT : MAP_BG_DAY;
    }

    public static void setPackagePrefix(String prefix) {
        sPackagePrefix = prefix;
        Log.d(TAG, "setPackagePrefix " + prefix);
    }

    public static void setResourcesUtilClassName(String className) {
        sResourcesUtilClassName = className;
        Log.d(TAG, "setResourcesUtilClassName " + className);
    }

    /**
     * The drawable shown as the 3D junction (model cross) picture.
     */
    public static void setModelCrossRes(int res) {
        sModelCrossRes = res;
    }

    public static void generatePhoneResources() {
        Log.d(TAG, "generatePhoneResources prefix:" + sPackagePrefix + " resources:" + sResourcesUtilClassName);
    }

    public static void enableLinkLog() {
        sLinkLog = true;
        Log.d(TAG, "enableLinkLog");
    }

    public static void releaseResources(String reason) {
        Log.d(TAG, "releaseResources by " + reason);
    }

    public static void printGlThreadField(AMap aMap, String reason) {
        if (sLinkLog) {
            Log.d(TAG, "printGlThreadField " + aMap + " " + reason);
        }
    }

    public static void showLogoEnabled(boolean enabled, AMap aMap) {
        if (aMap != null) {
            aMap.getUiSettings().setLogoBottomMargin(enabled ? 0 : -200);
        }
    }

    /**
     * Options of the 3D junction overlay drawn in rect, with the picture set by setModelCrossRes.
     */
    public static CrossOverlayOptions getModelCrossOverlayOptions(Context context, AMap aMap, Rect rect) {
        CrossOverlayOptions options = new CrossOverlayOptions();
        if (sModelCrossRes != 0 && context != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), sModelCrossRes);
            if (bitmap != null && rect != null && rect.width() > 0 && rect.height() > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, rect.width(), rect.height(), true);
            }
            options.setRes(bitmap);
        }
        return options;
    }

    public static AbstractNaviView createAMapNaviCoreEyrieView(Context context) {
        return new AbstractNaviView(context);
    }

    public static void updateMapViewIsNight(AbstractNaviView naviView, boolean isNight) {
        if (naviView == null) {
            return;
        }
        AMapNaviViewOptions options = naviView.getViewOptions();
        if (options != null) {
            options.setNaviNight(isNight);
            naviView.setViewOptions(options);
        }
    }

    public static void setPagePadding(AbstractNaviView naviView, CoreMapViewPadding padding) {
        if (naviView == null || padding == null) {
            return;
        }
        naviView.setMapViewPadding(new Rect(padding.paddingLeft, padding.paddingTop, padding.paddingRight, padding.paddingBottom),
                (int) padding.screenWidth, (int) padding.screenHeight);
    }

    public static void setShowCameraDistance(AbstractNaviView naviView, boolean show) {
        if (naviView == null) {
            return;
        }
        AMapNaviViewOptions options = naviView.getViewOptions();
        if (options != null) {
            options.setCameraBubbleShow(show);
            naviView.setViewOptions(options);
        }
    }

    public static void setWidgetSpeedEffective(AbstractNaviView naviView, boolean effective) {
        Log.d(TAG, "setWidgetSpeedEffective " + effective);
    }

    public static void setCarCompassRadius(AbstractNaviView naviView, int radius) {
        Log.d(TAG, "setCarCompassRadius " + radius);
    }

    public static void setEaglePosition(AbstractNaviView naviView, int viewWidth, int viewHeight) {
        Log.d(TAG, "setEaglePosition " + viewWidth + "x" + viewHeight);
    }
}
