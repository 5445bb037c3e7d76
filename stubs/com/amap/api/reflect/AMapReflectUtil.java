// Stand-in for com.amap.api.reflect.AMapReflectUtil, the reflection helper bundled with the
// product's own AMap build (not in the served navi-3dmap 10.0.800 jar). It does through the public
// AMap API what that API offers (privacy consent, night mode, view padding, logo, cross overlay,
// options); hooks into AMap internals that the public API lacks (resource class names, GL thread
// dump, speed widget, compass radius, eagle-eye position) are recorded and logged only.
package com.amap.api.reflect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.services.core.ServiceSettings;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.fennora.sytaren.theme.ThemeManager;

/**
 * The app's bridge to the AMap SDK: privacy consent for every AMap module, the map placeholder
 * colours, the model-cross overlay options, and the settings that the SDK keeps in non-public
 * members (reached by reflection; a member missing in the SDK version at hand is logged and
 * skipped).
 * <p>
 * The navigation view draws its pictures from the resources of one context. The SDK looks them
 * up through a resources helper class (package prefix + class name, set per SDK build by the
 * licence utils); change2PresentationContext / change2AppContext point that helper at the car
 * screen's or the phone's context.
 */
public final class AMapReflectUtil {
    private static final String TAG = "AMapReflectUtil";

    /** Map background shown before the first frame, day and night. */
    private static final int MAP_SHADOW_DAY = Color.rgb(0xF5, 0xF3, 0xF0);
    private static final int MAP_SHADOW_NIGHT = Color.rgb(0x1D, 0x24, 0x33);

    private static String packagePrefix = "";
    private static String resourcesUtilClassName = "";
    @DrawableRes
    private static int modelCrossRes;
    private static boolean linkLogEnabled;
    @Nullable
    private static Context resourcesContext;

    private AMapReflectUtil() {
    }

    // ------------------------------------------------------------------ privacy

    public static void updatePrivacyShow(@NonNull Context context, boolean isContains, boolean isShow) {
        MapsInitializer.updatePrivacyShow(context, isContains, isShow);
        NaviSetting.updatePrivacyShow(context, isContains, isShow);
        ServiceSettings.updatePrivacyShow(context, isContains, isShow);
        AMapLocationClient.updatePrivacyShow(context, isContains, isShow);
    }

    public static void updatePrivacyAgree(@NonNull Context context, boolean isAgree) {
        MapsInitializer.updatePrivacyAgree(context, isAgree);
        NaviSetting.updatePrivacyAgree(context, isAgree);
        ServiceSettings.updatePrivacyAgree(context, isAgree);
        AMapLocationClient.updatePrivacyAgree(context, isAgree);
    }

    // ------------------------------------------------------------------ colours

    public static int getMapShadowColor() {
        return getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight());
    }

    public static int getMapShadowColor(boolean isNight) {
        return isNight ? MAP_SHADOW_NIGHT : MAP_SHADOW_DAY;
    }

    // ------------------------------------------------------------------ resources

    public static void setPackagePrefix(@NonNull String prefix) {
        packagePrefix = prefix;
    }

    /** Names AMap's obfuscated resources helper inside the package prefix; the class must exist in this AMap build. */
    public static void setResourcesUtilClassName(@NonNull String className) throws ClassNotFoundException {
        Class.forName(packagePrefix + className);
        resourcesUtilClassName = className;
    }

    public static void setModelCrossRes(@DrawableRes int res) {
        modelCrossRes = res;
    }

    /**
     * The navigation pictures are taken from the car screen's (Presentation) context from now on.
     */
    public static void change2PresentationContext(@NonNull Context context, String from) {
        Log.d(TAG, "change2PresentationContext() from " + from);
        applyResourcesContext(context);
    }

    /**
     * The navigation pictures are taken from the application context again.
     */
    public static void change2AppContext(@NonNull Context context, String from) {
        Log.d(TAG, "change2AppContext() from " + from);
        applyResourcesContext(context.getApplicationContext());
    }

    /**
     * Resources for the phone's own screen: the SDK's helper goes back to the application.
     */
    public static void generatePhoneResources() {
        if (resourcesContext != null) {
            applyResourcesContext(resourcesContext.getApplicationContext());
        }
    }

    /**
     * The navigation page that used the car-screen resources is gone.
     */
    public static void releaseResources(String from) {
        Log.d(TAG, "releaseResources() from " + from);
        if (resourcesContext != null) {
            applyResourcesContext(resourcesContext.getApplicationContext());
        }
    }

    /**
     * Re-applies the current resources to a navigation map after it was re-created.
     */
    public static void changeNaviOverlayResources(@Nullable Object naviMap, String from) {
        Log.d(TAG, "changeNaviOverlayResources() " + naviMap + " from " + from);
        if (resourcesContext != null) {
            applyResourcesContext(resourcesContext);
        }
    }

    /**
     * Sets every static Context / Resources member of the SDK's resources helper.
     */
    private static void applyResourcesContext(@NonNull Context context) {
        resourcesContext = context;
        if (resourcesUtilClassName.isEmpty()) {
            return;
        }
        String className = packagePrefix + resourcesUtilClassName;
        try {
            Class<?> cls = Class.forName(className);
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                if (field.getType() == Context.class) {
                    field.setAccessible(true);
                    field.set(null, context);
                } else if (field.getType() == Resources.class) {
                    field.setAccessible(true);
                    field.set(null, context.getResources());
                }
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "resources helper " + className + " not in this SDK build");
        } catch (ReflectiveOperationException | SecurityException e) {
            Log.w(TAG, "applyResourcesContext() " + e);
        }
    }

    // ------------------------------------------------------------------ model cross

    /**
     * Options for a model-cross overlay drawn into rect, with the picture set by setModelCrossRes.
     * Colours and widths are the ones of AMap's cross-overlay example.
     */
    @Nullable
    public static CrossOverlayOptions getModelCrossOverlayOptions(@NonNull Context context, @NonNull AMap aMap, @NonNull Rect rect) {
        AVectorCrossAttr attr = new AVectorCrossAttr();
        attr.stAreaRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
        attr.dayMode = !ThemeManager.get().getMapTheme().isMapNight();
        attr.stAreaColor = Color.argb(217, 95, 95, 95);
        float density = context.getResources().getDisplayMetrics().density;
        attr.fArrowBorderWidth = (int) (22 * density);
        attr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
        attr.fArrowLineWidth = (int) (18 * density);
        attr.stArrowLineColor = Color.argb(255, 255, 253, 65);
        CrossOverlayOptions options = new CrossOverlayOptions().setAttribute(attr);
        if (modelCrossRes != 0) {
            Bitmap res = BitmapFactory.decodeResource(context.getResources(), modelCrossRes);
            if (res != null) {
                options.setRes(res);
            }
        }
        return options;
    }

    // ------------------------------------------------------------------ navigation view

    /**
     * A navigation view of the SDK for MirrorNaviCoreEyrieMap.
     */
    @Nullable
    public static AbstractNaviView createAMapNaviCoreEyrieView(@NonNull Context context) {
        return new AbstractNaviView(context);
    }

    public static void updateMapViewIsNight(@NonNull AbstractNaviView naviView, boolean isNight) {
        naviView.getViewOptions().setNaviNight(isNight);
        naviView.updateDayNightMode();
    }

    public static void setWidgetSpeedEffective(@NonNull AbstractNaviView naviView, boolean effective) {
        naviView.setSpeedViewVisibility(effective ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public static void setShowCameraDistance(@NonNull AbstractNaviView naviView, boolean show) {
        invoke(naviView, "setShowCameraDistance", new Class<?>[]{boolean.class}, show);
    }

    public static void setCarCompassRadius(@NonNull AbstractNaviView naviView, int radius) {
        invoke(naviView, "setCarCompassRadius", new Class<?>[]{int.class}, radius);
    }

    public static void setPagePadding(@NonNull AbstractNaviView naviView, @NonNull CoreMapViewPadding padding) {
        invoke(naviView, "setPagePadding", new Class<?>[]{CoreMapViewPadding.class}, padding);
    }

    public static void setEaglePosition(@NonNull AbstractNaviView naviView, int width, int height) {
        invoke(naviView, "setEaglePosition", new Class<?>[]{int.class, int.class}, width, height);
    }

    public static void showLogoEnabled(boolean enabled, @Nullable AMap aMap) {
        if (aMap != null) {
            invoke(aMap.getUiSettings(), "setLogoEnable", new Class<?>[]{boolean.class}, enabled);
        }
    }

    // ------------------------------------------------------------------ logging

    public static void enableLinkLog() {
        linkLogEnabled = true;
    }

    public static void printGlThreadField(@Nullable AMap aMap, String from) {
        if (linkLogEnabled) {
            Log.d(TAG, "printGlThreadField() " + aMap + " from " + from + " thread " + Thread.currentThread());
        }
    }

    /**
     * Calls a member the SDK does not make public; logs when this SDK build lacks it.
     */
    private static void invoke(@NonNull Object target, String name, Class<?>[] types, Object... args) {
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                method.invoke(target, args);
                return;
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            } catch (ReflectiveOperationException | SecurityException e) {
                Log.w(TAG, name + "() " + e);
                return;
            }
        }
        Log.w(TAG, name + "() not in this SDK build");
    }
}
