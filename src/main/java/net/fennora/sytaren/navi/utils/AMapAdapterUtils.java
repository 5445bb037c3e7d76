package net.fennora.sytaren.navi.utils;

import androidx.annotation.NonNull;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;

import java.lang.reflect.Method;

import net.fennora.sytaren.utils.L;

/**
 * Navigation settings whose AMap call differs between SDK builds. Each one calls the member of the
 * SDK at hand; a member a build does not have is logged and skipped.
 */
public final class AMapAdapterUtils {
    private static final String TAG = "AMapAdapterUtils";

    private AMapAdapterUtils() {
    }

    /**
     * Turns on the traffic lights of the route.
     */
    public static void setIsOpenTaffficLight(@NonNull AMapNavi aMapNavi) {
        aMapNavi.setTrafficSignalEnable(true);
    }

    /**
     * Walking/riding routes (true) use the travel view of the navigation page, driving routes not.
     */
    public static void setIsNaviTravelView(@NonNull AMapNavi aMapNavi, boolean travelView) {
        aMapNavi.setIsNaviTravelView(travelView);
    }

    /**
     * @param mode 0 car heading up, 1 north up
     */
    public static void setNaviMode(@NonNull AMapNaviViewOptions options, int mode) {
        invoke(options, "setNaviMode", new Class<?>[]{int.class}, mode);
    }

    public static void setMapPausedDraw(@NonNull AMapNaviView naviView, boolean paused) {
        invoke(naviView, "setMapPausedDraw", new Class<?>[]{boolean.class}, paused);
    }

    public static void setShowTrafficLightView(@NonNull AMapNaviView naviView, boolean show) {
        naviView.setShowTrafficLightView(show);
    }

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
                L.w(TAG, name + "() " + e);
                return;
            }
        }
        L.w(TAG, name + "() not in this AMap SDK build");
    }
}
