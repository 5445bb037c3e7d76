/*
 * Abstract base for route-plan managers: subclasses supply the planning state, margins, route
 * selection, refresh, planning callbacks and preferences. The base class itself keeps one piece of
 * shared state, the route layer visibility flag. It pushes changes of that flag to the navigation
 * SDK's map controller through reflection and then notifies registered visibility listeners.
 * isRefreshPlaning is derived from whatever getRoutePlanState the subclass reports.
 */
package net.sytaren.baidumap.route;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public abstract class IRoutePlanManager {
    private static final String TAG = "IRoutePlanManager";

    /**
     * Starts as true and is compared with each requested value, so only real changes reach the SDK
     * and the listeners.
     */
    private final AtomicBoolean mRouteLayerVisible = new AtomicBoolean(true);

    public interface RouteLayerVisibilityListener {
        void onRouteLayerVisibilityChanged(boolean isVisible);
    }

    private final ListenerImp<RouteLayerVisibilityListener> mVisibilityListeners = new ListenerImp<>();

    public enum RoutePlanState {
        IDLE,
        STARTED,
        PLANNING,
        SUCCESS,
        PARSED,
        FAILED
    }

    /**
     * True only for STARTED and PLANNING; IDLE, SUCCESS, PARSED and FAILED all count as not
     * planning.
     */
    public boolean isRefreshPlaning() {
        RoutePlanState state = getRoutePlanState();
        return state == RoutePlanState.STARTED || state == RoutePlanState.PLANNING;
    }

    public abstract boolean isRoutePlanSuccess();

    public abstract RoutePlanState getRoutePlanState();

    public abstract void setRoutePlanMargin(int left, int top, int right, int bottom);

    public abstract void clearRouteLayer();

    public final void setRouteLayerVisible(boolean visible) {
        // Returns early when the value is unchanged. For example, calling with false twice in a
        // row logs, calls the SDK and notifies listeners only once.
        if (mRouteLayerVisible.get() == visible) return;
        mRouteLayerVisible.set(visible);
        L.d(TAG, "setRouteLayerVisible visible=" + visible);
        
        // 通过反射调用百度地图 SDK 的 showCarResultLayer 方法
        try {
            // getInstance is static, so it is invoked with a null receiver and its result becomes
            // the target for showCarResultLayer.
            Object mc = BNMapController.class.getMethod("getInstance").invoke(null);
            BNMapController.class.getMethod("showCarResultLayer", boolean.class).invoke(mc, visible);
        } catch (Exception e) {
            // Any reflection failure is logged and swallowed. The stored flag stays updated and
            // listeners are still notified, even though the SDK call did not happen.
            L.e(TAG, "setRouteLayerVisible failed: " + e.getMessage());
        }
        
        // Runs after the SDK call, so listeners see the flag that has already been stored.
        mVisibilityListeners.notifyAll(listener -> listener.onRouteLayerVisibilityChanged(visible));
    }

    public final boolean isRouteLayerVisible() {
        return mRouteLayerVisible.get();
    }

    public final void addRouteLayerVisibilityListener(RouteLayerVisibilityListener listener) {
        mVisibilityListeners.addListener(listener);
    }

    public final void removeRouteLayerVisibilityListener(RouteLayerVisibilityListener listener) {
        mVisibilityListeners.removeListener(listener);
    }

    public abstract void onResetRoutePlanInfo();

    public abstract void setRouteClickedListener(@Nullable BMapBridge.RouteClickedListener listener);

    public abstract void onRoutePlanSelect(int index);

    public abstract void onRefreshRoutePlan(@NonNull Context context);

    public abstract void onPlanRoute(@NonNull Context context, @NonNull BMapBridge.RoutePlanInfo routePlanInfo);

    public abstract void planRouteContinue(Context context, boolean isCaculatePlan);

    public abstract void addRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener listener);

    public abstract void removeRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener listener);

    public abstract void setPreference(BMapBridge.Preference preference);

    public abstract void addPreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener listener);

    public abstract void removePreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener listener);
}
