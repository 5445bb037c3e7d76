/*
 * Acts as one shared entry point for the map module. It keeps the navigation, route-plan and
 * mini-map flags, forwards navigation requests to one registered NavigationListener, picks a route
 * planner from the current vehicle type, and hands dialog and toast callbacks on to DialogUtils.
 * The flags are only stored and read here, so other code must call the setters to keep them in
 * step with the screens. The listener must be set before startNavigation or onExitRoutePlan, which
 * otherwise return without acting.
 */
package net.sytaren.baidumap;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.baidu.mapapi.SDKInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

import net.sytaren.baidumap.inter.NavigationListener;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.SytarenMapView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class SytarenBaiduMapSdk {
    private static final String TAG = "SytarenBaiduMapSdk";

    private SytarenBaiduMapSdk() {
    }

    public static class SytarenBaiduMapSdkHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first get() call.
         */
        private static final SytarenBaiduMapSdk INSTANCE = new SytarenBaiduMapSdk();

        private SytarenBaiduMapSdkHolder() {
        }
    }

    public static SytarenBaiduMapSdk get() {
        return SytarenBaiduMapSdkHolder.INSTANCE;
    }

    /**
     * AtomicBoolean lets a flag written on one thread be seen by reads on another; each flag
     * changes only through its setter.
     */
    private final AtomicBoolean isNavigation = new AtomicBoolean(false);
    private final AtomicBoolean isRoutePlan = new AtomicBoolean(false);
    private final AtomicBoolean isMiniMapResume = new AtomicBoolean(false);

    /**
     * Only one listener is held: a later set replaces it, and setting null turns both forwarding
     * methods into no-ops.
     */
    private NavigationListener mNavigationListener;

    public void setNavigationListener(NavigationListener navigationListener) {
        mNavigationListener = navigationListener;
    }

    public void startNavigation(boolean isSplitMirror) {
        if (mNavigationListener == null) {
            L.e(TAG, "setNavigationListener is NULL");
            return;
        }
        mNavigationListener.startNavigation(isSplitMirror);
    }

    public void onExitRoutePlan() {
        if (mNavigationListener == null) {
            L.e(TAG, "setNavigationListener is NULL");
            return;
        }
        mNavigationListener.onExitRoutePlan();
    }

    public boolean isNavigation() {
        return isNavigation.get();
    }

    public void setNavigation(boolean navigation) {
        L.d(TAG, "setNavigation: " + navigation);
        isNavigation.set(navigation);
    }

    public boolean isRoutePlan() {
        return isRoutePlan.get();
    }

    @NonNull
    public IRoutePlanManager getRoutePlanManager() {
        // Only BIKE selects the bike planner; every other vehicle type falls back to
        // BdRoutePlanManager, and so does a null one because == is used.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            return BikeRoutePlanManager.get();
        }
        return BdRoutePlanManager.get();
    }

    public void setRoutePlan(boolean routePlan) {
        L.d(TAG, "setRoutePlan: " + routePlan);
        isRoutePlan.set(routePlan);
    }

    public boolean IsMiniMapResume() {
        return isMiniMapResume.get();
    }

    public void setMiniMapResume(boolean miniMapResume) {
        isMiniMapResume.set(miniMapResume);
    }

    /**
     * 设置确认dialog回调
     */
    public void setInterceptConfirmDialogCallBack(Function6<CharSequence, CharSequence, Function0<Unit>, Function0<Unit>, CharSequence, Boolean, Unit> dialogInterface) {
        // Only passes the callback on to the DialogUtils singleton; this class keeps no copy.
        DialogUtils.INSTANCE.setConfirmDialogCallBack(dialogInterface);
    }
    /**
     * 设置加载dialog回调
     */
    public void setLoadingDialogCallBack(Function3<Context, CharSequence, Boolean, Unit> loadingDialogCallBack) {
        DialogUtils.INSTANCE.setLoadingDialogCallBack(loadingDialogCallBack);
    }
    /**
     * 设置toast回调
     */
    public void setToastCallBack(Function2<Context, CharSequence, Unit> toastCallBack) {
        DialogUtils.INSTANCE.setToastCallBack(toastCallBack);
    }

    /**
     * 检查并显示位置权限对话框
     * <p>
     * 此方法会检查设备的GPS定位是否已启用，如果未启用，则显示用户确认对话框引导用户开启GPS
     * 如果GPS已启用，则不执行任何操作
     * </p>
     *
     * @return boolean - 是否显示了位置权限对话框，true表示已显示对话框，false表示未显示
     */
    public boolean checkShowLocationPermissionDialog() {
        // Uses the application context, so no Activity is needed; if the service is missing or is
        // not a LocationManager, no dialog is shown and false is returned.
        Object systemService = MainApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // 检查系统服务是否为LocationManager类型
        if (systemService instanceof LocationManager) {
            // 获取位置管理器并检查GPS提供程序是否已启用
            LocationManager locationManager = (LocationManager) systemService;
            boolean isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 如果GPS未启用，则显示提示对话框引导用户开启
            if (!isGpsOpen) {
                // Null is passed for both callbacks, so this method does nothing further whatever
                // the user picks.
                DialogUtils.INSTANCE.showConfirmDialog(
                        MainApplication.getInstance().getResources().getString(R.string.navi_open_location),
                        MainApplication.getInstance().getResources().getString(R.string.navi_open_location_hint_message),
                        null, null);
                return true; // 已显示位置权限对话框
            }
        }
        return false; // 未显示位置权限对话框
    }

    /**
     * 获取自车定位模式
     */
    public int getDirectionMode() {
        // This is a static field, so the value is shared by all SytarenMapView instances rather
        // than tied to one map.
        return SytarenMapView.mDirectionMode;
    }

    /**
     * 获取坐标类型
     */
    public String getCoordType(){
        // Returns the string form of the coordinate type the Baidu SDK currently reports.
        return SDKInitializer.getCoordType().toString();
    }
}
