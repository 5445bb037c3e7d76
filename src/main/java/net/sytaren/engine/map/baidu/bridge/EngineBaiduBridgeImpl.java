/*
 * Answers the map module's questions about map activation, screen geometry, mirroring, voice
 * prompts, group voice rooms, soft keyboards and a one-time navigation agreement dialog. Most
 * methods pass straight through to singletons such as MapLicenseManager, MapManager,
 * OrientationManager, LayerManager, MediaProjectService and GenerateAudioManager. Activation is
 * the main multi-step flow. activeBMap checks the network and the saved UUID, then for non-car
 * vehicles runs activeBMapLicense followed by activeBMapAuth. It delivers one result on the main
 * thread, both to the caller and to every listener added through registerBMapActiveListener. The
 * only instance state is the car display metrics filled by intCarDisplayMetrics, the open
 * agreement dialog and its extra listener, and a public static visibility flag.
 */
package net.sytaren.engine.map.baidu.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;
import net.sytaren.engine.map.MapManager;
import net.sytaren.engine.map.TrtcInfoManager;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.MapInterruptController;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.bridge.GroupTalkBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.common.base.mirror.VirtualContext;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.group.intercom.GenerateAudioManager;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.layer.NavigationLineSettingLayer;
import net.fennora.sytaren.navi.map_license.MapLicenseManager;
import net.fennora.sytaren.navi.state.SupportNaviMode;
import net.fennora.sytaren.navi.utils.PxcOrBleConnectedHelp;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.MirrorPermissionLayer;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationPermissionManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.SpUtil;

public class EngineBaiduBridgeImpl implements EngineBaiduBridgeInterface {
    private static final String TAG = "EngineBaiduBridgeImpl";

    /**
     * Null until intCarDisplayMetrics runs; getCarDisplayMetrics hands back whatever that call
     * captured last, so a read before it returns null.
     */
    private DisplayMetrics carDisplayMetrics;

    /**
     * Preference key for the agreement dialog; it defaults to true, meaning the dialog is still
     * due, and is set to false only when the user taps agree.
     */
    private static final String SP_KEY_SHOW_NAVI_PROTOCOL="SHOW_NAVI_PROTOCOL_BMAP";
    /**
     * The agreement dialog currently open, or null. showNaviProtocol treats a non-null value as
     * "already showing" and creates nothing, and the dismiss listener resets it to null.
     */
    private MirrorNaviProtocolDialog dialog;
    /**
     * Single optional observer set by setOnNaviProtocolListener. It is told when the dialog shows,
     * and it mirrors the refuse or agree outcome given to the per-call listener; a new call
     * replaces the previous observer.
     */
    private EngineBaiduBridge.onShowListener mOnProtocolListener = null;

    @Override
    public void init() {

        // Keeps BMapAuthManager's running flag in step with the app's activities: any pause sets
        // it false and any resume sets it true. Each call to init adds another listener, so
        // calling it twice makes every event set the flag twice.
        ActivityStackManager.getInstance().addActivityLifeListener(
                new ActivityStackManager.OnActivityLifeListener() {
                    @Override
                    public void onActivityPause(Activity activity) {
                        L.d(TAG, "onActivityPause activity = " + activity.getClass().getName());
                        BMapAuthManager.get().setRunningAppProcesses(false);
                    }

                    @Override
                    public void onActivityResume(Activity activity) {
                        L.d(TAG, "onActivityResume activity = " + activity.getClass().getName());
                        BMapAuthManager.get().setRunningAppProcesses(true);
                    }
                }
        );

    }

    /**
     * Read by phoneBaiduMapIsVisible; being public and static, it can be assigned from anywhere,
     * and it starts as true.
     */
    public static boolean mPhoneBaiduMapIsVisible = true;
    /**
     * Broadcast list for activation results. activeBMap notifies every registered listener as well
     * as its own callback, while getBMapActive answers only its caller.
     */
    final ListenerImp<EngineBaiduBridge.OnActiveBaiduCallBack> mOnActiveBaiduCallBack = new ListenerImp<>();

    @Override
    public void registerBMapActiveListener(@Nullable EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        // The callback is handed to ListenerImp without a null check, even though the parameter is
        // marked nullable.
        mOnActiveBaiduCallBack.addListener(callBack);
    }

    @Override
    public void unRegisterBMapActiveListener(@Nullable EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        mOnActiveBaiduCallBack.removeListener(callBack);
    }

    /**
     * Reports the stored activation state without starting activation, synchronously on the
     * calling thread and only to the given callback. Success needs all four of these: an activated
     * license, a saved UUID, mini-map auth, and isAuthDriver false. Example: activated, UUID
     * saved, authed but isAuthDriver true → else branch, UUID not empty → ERROR_LICENSE.
     */
    @Override
    public void getBMapActive(EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        L.d(TAG, "getBMapActive");

        // The network check comes first, so ERROR_NO_NETWORK wins even when every license check
        // would pass.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            if (callBack != null) {
                callBack.onError(BMapBridge.RoutePlanError.ERROR_NO_NETWORK);
            }
            return;
        }

        // The vehicle type only feeds the log line here; the error choice below reads it again
        // through isVehicleBike.
        BMapBridge.Vehicle vehicleType = BMapBridge.get().getVehicleType();
        boolean isActiveBaiduMap = MapLicenseManager.getManager().isActiveBaiduMap();
        boolean isAuthDriver = MapLicenseManager.getManager().isAuthDriver();
        boolean isEmptyUUID = TextUtils.isEmpty(MapLicenseManager.getManager().getSaveUUID());
        boolean isAuthBaiduMap = MapManager.get().isAuthMiniBMap();
        L.d(TAG, "getBMapActive vehicle = "+vehicleType+", isActiveBaiduMap = "+isActiveBaiduMap+", isAuthDriver = "
                +isAuthDriver+" , isNotEmptyUUID = "+(!isEmptyUUID)+", isAuthBaiduMap = "+isAuthBaiduMap);
        if (isActiveBaiduMap && !isEmptyUUID && isAuthBaiduMap && !isAuthDriver) {
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else {
            if (callBack != null) {
                // A missing UUID is reported ahead of any license problem. The code is chosen only
                // by BIKE versus everything else, so a CAR with no UUID gets ERROR_MOTO_NO_UUID.
                if (isEmptyUUID) {
                    callBack.onError(isVehicleBike() ? BMapBridge.RoutePlanError.ERROR_BIKE_NO_UUID : BMapBridge.RoutePlanError.ERROR_MOTO_NO_UUID);
                } else {
                    callBack.onError(BMapBridge.RoutePlanError.ERROR_LICENSE);
                }
            }
        }
    }

    /**
     * Runs activation and always delivers the outcome from a task posted to the main thread, to
     * callBack (which may be null) and to every registered listener. CAR goes straight to
     * activeBMapAuth. Every other vehicle first runs activeBMapLicense and, on success, continues
     * to activeBMapAuth, so each run produces exactly one result.
     */
    @Override
    public void activeBMap(EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        L.d(TAG, "activeBMap");

        // The no-network error is broadcast too, so registered listeners hear about failures they
        // did not start.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            CBThreadPoolExecutor.runOnMainThread(()->{
                if (callBack != null) {
                    callBack.onError(BMapBridge.RoutePlanError.ERROR_NO_NETWORK);
                }
                mOnActiveBaiduCallBack.notifyAll(OnActiveBaiduCallBack -> {
                    OnActiveBaiduCallBack.onError(BMapBridge.RoutePlanError.ERROR_NO_NETWORK);
                });
            });
            return;
        }

        BMapBridge.Vehicle vehicleType = BMapBridge.get().getVehicleType();
        boolean isActiveBaiduMap = MapLicenseManager.getManager().isActiveBaiduMap();
        boolean isNotEmptyUUID = !TextUtils.isEmpty(MapLicenseManager.getManager().getSaveUUID());
        boolean isAuthBaiduMap = MapManager.get().isAuthMiniBMap();

        // Only MOTOR and BIKE need a saved UUID; CAR and any other enum value go on without one.
        boolean isCurrentVehicleNeedUUID = vehicleType == BMapBridge.Vehicle.MOTOR || vehicleType == BMapBridge.Vehicle.BIKE;
        L.d(TAG, "activeBMap vehicle = "+vehicleType+", isActiveBaiduMap = "+isActiveBaiduMap+", isNotEmptyUUID = "
                +isNotEmptyUUID+", isAuthBaiduMap = "+isAuthBaiduMap);
        // Example: vehicle BIKE with an empty saved UUID → ERROR_BIKE_NO_UUID is posted to the
        // main thread and no license or auth call is made.
        if (isCurrentVehicleNeedUUID && !isNotEmptyUUID) {
            CBThreadPoolExecutor.runOnMainThread(()->{
                BMapBridge.RoutePlanError error = isVehicleBike()?BMapBridge.RoutePlanError.ERROR_BIKE_NO_UUID:BMapBridge.RoutePlanError.ERROR_MOTO_NO_UUID;
                if (callBack != null) {
                    callBack.onError(error);
                }
                mOnActiveBaiduCallBack.notifyAll(OnActiveBaiduCallBack -> {
                    OnActiveBaiduCallBack.onError(error);
                });
            });
            return;
        }

        // Final-stage callback wrapping the outcome of activeBMapAuth. It posts to the main thread
        // whichever thread reports the result, then tells the caller and the broadcast list.
        EngineBaiduBridge.OnActiveBaiduCallBack onActiveBaiduCallBack = new EngineBaiduBridge.OnActiveBaiduCallBack() {
            @Override
            public void onError(BMapBridge.RoutePlanError error) {
                CBThreadPoolExecutor.runOnMainThread(()->{
                    if (callBack != null) {
                        callBack.onError(error);
                    }
                    mOnActiveBaiduCallBack.notifyAll(OnActiveBaiduCallBack -> {
                        OnActiveBaiduCallBack.onError(error);
                    });
                });
            }

            @Override
            public void onSuccess() {
                CBThreadPoolExecutor.runOnMainThread(()->{
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                    mOnActiveBaiduCallBack.notifyAll(OnActiveBaiduCallBack -> {
                        OnActiveBaiduCallBack.onSuccess();
                    });
                });
            }
        };

        // License-stage callback. A license error is reported directly, but success only chains
        // into activeBMapAuth with the final-stage callback, so listeners never see a separate
        // "license ok" result.
        EngineBaiduBridge.OnActiveBaiduCallBack activeBaiduCallBack = new EngineBaiduBridge.OnActiveBaiduCallBack() {
            @Override
            public void onError(BMapBridge.RoutePlanError error) {
                CBThreadPoolExecutor.runOnMainThread(()->{
                    if (callBack != null) {
                        callBack.onError(error);
                    }
                    mOnActiveBaiduCallBack.notifyAll(OnActiveBaiduCallBack -> {
                        OnActiveBaiduCallBack.onError(error);
                    });
                });
            }

            @Override
            public void onSuccess() {
                CBThreadPoolExecutor.runOnMainThread(()->{
                    // The auth step starts from the main thread because it runs inside the posted
                    // task.
                    activeBMapAuth(onActiveBaiduCallBack);
                });
            }
        };

        // For CAR, activeBMapAuth succeeds at once without loading any auth, and the UUID check
        // above does not apply. A car run therefore reports success whenever the network is up.
        if (vehicleType == BMapBridge.Vehicle.CAR) {
            activeBMapAuth(onActiveBaiduCallBack);
        } else {
            activeBMapLicense(activeBaiduCallBack);
        }
    }

    /**
     * 激活百度地图
     */
    private void activeBMapLicense(EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        // Returns success at once when the license is already active, so repeated activeBMap runs
        // skip activeMap. Otherwise activeMap's boolean maps to success or ERROR_LICENSE.
        L.d(TAG, "activeBMapLicense");
        if (MapLicenseManager.getManager().isActiveBaiduMap()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }

        MapLicenseManager.getManager().activeMap(new MapLicenseManager.ActivateCallBackImpl(0) {
            @Override
            public boolean callActivate(boolean isSuccess) {
                if (isSuccess) {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(BMapBridge.RoutePlanError.ERROR_LICENSE);
                    }
                }

                // Returns true after handling either outcome; the callback has already been
                // notified by this point.
                return true;
            }
        });
    }

    /**
     * 激活百度地图鉴权
     */
    final void activeBMapAuth(EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        // Reads the vehicle type again instead of taking it from the caller, and CAR succeeds
        // immediately. For other vehicles, a listener error and a completed check with isAuthed
        // false yield the same auth error code. Callbacks here run on whatever thread
        // loadBaiduAuth reports from.
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        L.d(TAG, "activeBMapAuth vehicle = "+ vehicle);
        if (vehicle == BMapBridge.Vehicle.CAR) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }
        MapManager.get().loadBaiduAuth(new BMapBridge.LicenseListener() {
            @Override
            public void onError(int error, String msg) {
                if (callBack != null) {
                    callBack.onError(isVehicleBike() ? BMapBridge.RoutePlanError.ERROR_BIKE_AUTH : BMapBridge.RoutePlanError.ERROR_MOTO_AUTH);
                }
            }

            @Override
            public void onSuccess(boolean isAuthed) {
                if (isAuthed) {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(isVehicleBike() ? BMapBridge.RoutePlanError.ERROR_BIKE_AUTH : BMapBridge.RoutePlanError.ERROR_MOTO_AUTH);
                    }
                }
            }
        });
    }

    /**
     * Only BIKE counts, so callers choose moto error codes for both MOTOR and CAR.
     */
    private boolean isVehicleBike() {
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        return vehicle == BMapBridge.Vehicle.BIKE;
    }

    @Override
    public boolean isSwitchVehicleType() {
        // Always false, whatever the vehicle or configuration.
        return false;
    }

    @Override
    public boolean isActiveBaiduMap() {
        return MapLicenseManager.getManager().isActiveBaiduMap();
    }

    /**
     * Builds the safe-area config from the projection's view-area and capture settings. It returns
     * null unless the view-area config, its safe area and the capture request are all present.
     * Left and top padding are the safe area's origin; width and height are the safe area's size.
     */
    @Override
    @Nullable
    public SafeAreaConfig getSafeAreaConfig() {

        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();

        Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture();

        if (viewAreaConfig != null){
            Protocol.ViewArea safeArea = viewAreaConfig.getSafeArea();

            if (safeArea != null && reqConfigCapture != null){
                Rect displayRect = viewAreaConfig.getDisplayRect();

                int sx = safeArea.getOriginX();

                int sy = safeArea.getOriginY();

                int sw = safeArea.getWidth();

                int sh = safeArea.getHeight();

                int rightEdge = 0;

                int bottomEdge = 0;

                // Without a display rect both offsets stay 0, so right and bottom padding are just
                // device size minus origin minus size.
                if (displayRect != null){
                    rightEdge = displayRect.left;
                    bottomEdge = displayRect.top;
                }

                // Example: device 1920×720, safe area at (100,50) sized 1600×600, display rect
                // left 20 and top 10. Right = 1920−100−1600−20 = 200; bottom = 720−50−600−10 = 60.
                // Nothing is clamped, so a safe area larger than the device yields negative
                // padding.
                int right = reqConfigCapture.getDeviceWidth() - sx - sw - rightEdge;

                int bottom = reqConfigCapture.getDeviceHeight() - sy -sh -bottomEdge;

                // The HUD, margin and display-size values below are copied into the builder
                // unchanged.
                int  commonHudWidth = viewAreaConfig.getCommonHudWidth();

                int  commonHudHeight = viewAreaConfig.getCommonHudHeight();

                int  commonMarginStart = viewAreaConfig.getCommonMarginStart();

                int  commonMarginTop =   viewAreaConfig.getCommonMarginTop();

                int  commonMarginENd = viewAreaConfig.getCommonMarginENd();

                int  commonCrossEnlargeHeight = viewAreaConfig.getCommonCrossEnlargeHeight();

                int  commonServerAreaHeight = viewAreaConfig.getCommonServerAreaHeight();
                int  topHudMargin = viewAreaConfig.getTopHudMargin();
                int disPlayWidth =  viewAreaConfig.getDisPlayWidth();
                int disPlayHeight =  viewAreaConfig.getDisPlayHeight();
                int showHudWidth =  viewAreaConfig.getShowHudWidth();
                int circleTopHudMargin =  viewAreaConfig.getTopHudMargin();
                return new SafeAreaConfig.Builder().paddingLeft(sx)
                        .paddingTop(sy)
                        .paddingRight(right)
                        .paddingBottom(bottom)
                        .commonHudWidth(commonHudWidth)
                        .commonHudHeight(commonHudHeight)
                        .commonMarginStart(commonMarginStart)
                        .commonMarginTop(commonMarginTop)
                        .commonMarginENd(commonMarginENd)
                        .commonCrossEnlargeHeight(commonCrossEnlargeHeight)
                        .commonServerAreaHeight(commonServerAreaHeight)
                        .width(sw)
                        .height(sh)
                        .margin(topHudMargin)
                        .circleShowHudWidth(showHudWidth)
                        .circleTopHudMargin(circleTopHudMargin)
                        .disPlayWidth(disPlayWidth)
                        .disPlayHeight(disPlayHeight)
                        .build();

            }
        }
        return null;
    }

    @Override
    @Nullable
    public BMapNaviPanelFactory getBMapNaviPanelFactory() {

        // MapManager returns an untyped object. Anything that is not a BMapNaviPanelFactory, null
        // included, becomes null.
        Object object = MapManager.get().getBMapNaviPanelFactory();

        if (!(object instanceof BMapNaviPanelFactory)) return null;

        return (BMapNaviPanelFactory) object;
    }

    @Override
    public int getBaiduLayoutType() {
        return KeyConfig.sdkConfig().getMapNaviLayoutStyle();
    }

    @Override
    public DisplayMetrics getCarDisplayMetrics() {
        return carDisplayMetrics;
    }

    @Override
    public void intCarDisplayMetrics(Context context) {
        // Captures the metrics of whatever display this context's resources describe; they are
        // kept until the next call replaces them.
        carDisplayMetrics = context.getResources().getDisplayMetrics();
        L.d(TAG, "intCarDisplayMetrics 车机 metrics = " + carDisplayMetrics);
    }

    @Override
    public boolean isScreenCircle() {
        // A simple layout is also reported as a circular screen.
        return OrientationManager.isSimpleLayout() || OrientationManager.isScreenCircle();
    }


    @Override
    public boolean isMirror() {
        return MediaProjectService.getInstance().isProjectionConnected();
    }


    @Override
    public boolean isLand(Context context) {
        return OrientationManager.get().isLand(context);
    }

    @Override
    public boolean isMirrorLand() {
        // For moto connections, landscape means the safe area is not portrait; for every other
        // connection, OrientationManager's mirror flag decides.
        return ConnectHelper.isMoto() ? !OrientationManager.get().isSafeAreaPort(MainApplication.getInstance()) : OrientationManager.get().isMirrorLand();
    }

    /**
     * Maps the mirror screen type to a card fraction: 1 → 0.3, 0 → 0.4, 2 → 0.5. Any other type
     * returns -1, so a negative result means the type has no ratio; the context argument is not
     * read.
     */
    @Override
    public float getNaviCardRatio(Context context) {
        int value = OrientationManager.get().getMirrorScreenType();

        if (value == 1){
            return 0.3f;
        }
        if (value  == 0){
            return 0.4f;
        }

        if(value  == 2){
            return 0.5f;
        }

        return -1;
    }

    /**
     * Acts only when the group-talk view is on top; otherwise the click is ignored. With opt false
     * it pops one layer, or calls backToTripartitePage when talk was started directly and that
     * view is the only layer. With opt true and no direct start, it pops every layer.
     */
    @Override
    public void onBackBtnClick(boolean opt) {

        if (GroupTalkBridge.getImpl().topViewIsGroupTalkView()){
            if (!opt){
                if (KeyConfig.sdkConfig().isDirectStartTalkie() && LayerManager.get().getLayerCount() == 1){
                    LayerManager.get().backToTripartitePage();
                }else{
                    LayerManager.get().pop();
                }
            }else{
                Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
                if (KeyConfig.sdkConfig().isDirectStartTalkie() && MapInterruptController.getInstance().isInterruptBaiduMap(activity)){

                }else{
                    // Reached with opt true unless direct talk was started and
                    // MapInterruptController reports the map interrupted for the last remaining
                    // activity.
                    if (KeyConfig.sdkConfig().isDirectStartTalkie()){
                        LayerManager.get().backToTripartitePage();
                    }else{
                        LayerManager.get().popAll();
                    }
                }
            }
        }
    }

    @Override
    public boolean phoneBaiduMapIsVisible(){
        return mPhoneBaiduMapIsVisible;
    }

    /**
     * Calls a no-argument hideBaiduMapView by reflection on the host of the map. For an Activity
     * context the target is the top activity, not the passed context, and only when its class name
     * is exactly EcActivity. For a VirtualContext the target is that display's root view, and only
     * when its class name is exactly VirtualScreenRootSplitMirror. Subclasses fail these
     * exact-name tests, and reflection failures are only logged.
     */
    private void hideBaiduMapView(Context context) {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        try {
            if (context instanceof Activity) {
                Class<?> baiduClz = Class.forName("net.fennora.sytaren.EcActivity");
                if (null != currentActivity && TextUtils.equals(baiduClz.getName(), currentActivity.getClass().getName())) {
                    Method m_hideBaiduView = baiduClz.getMethod("hideBaiduMapView");
                    m_hideBaiduView.invoke(currentActivity);
                }
            } else if(context instanceof VirtualContext) {
                View view = VirtualScreenRootManager.get().getVirtualScreenRootView(((VirtualContext) context).getDisplayId());
                if (null != view && TextUtils.equals("net.fennora.sytaren.mirror.VirtualScreenRootSplitMirror", view.getClass().getName())) {
                    Class<?> baiduClz = Class.forName("net.fennora.sytaren.mirror.VirtualScreenRootSplitMirror");
                    Method m_hideBaiduView = baiduClz.getMethod("hideBaiduMapView");
                    m_hideBaiduView.invoke(view);
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            L.e(TAG, "Exception e " + e);
        }
    }

    /**
     * When isFWNCCProduct is true, it sends a switch-to-main-page command through
     * addSendCmdIfConnected and records an analytics action. Otherwise it hides the map view in
     * its host when no layer is tagged BaiduMapLayer, and pops every layer when one is.
     */
    @Override
    public void onHomeBtnClick(Context context) {

        PXCService pxcService = PXCService.getInstance(context);

        PXCForCar pxcForCar = pxcService.getPXCForCar();

        if (pxcForCar.isFWNCCProduct()){
            pxcForCar.addSendCmdIfConnected(new ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE(context));
            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "退出亿连");

        }else{
            if (LayerManager.get().findLayerByTag("BaiduMapLayer") == null){
                hideBaiduMapView(context);
            }else {
                LayerManager.get().popAll();
            }
        }
    }

    /**
     * Rewrites the prompt before speaking. The first replacement inserts a bracketed tag after the
     * first character of one phrase. The second deletes a fixed list of words and phrases wherever
     * they appear. The text must not be null, since replaceAll is called on it; speechId is only
     * logged.
     */
    @Override
    public void onPlayTTSText(String text, int bPreempt, String speechId) {
        L.d(TAG, "onPlayTTSText: " + String.format("[speech %s, bPreempt %s, speechId %s]", text, bPreempt, speechId));
        String temp = text.replaceAll("一路", "一[=yi1]路");
        text = temp.replaceAll("(百度|小度|即将开启车道级导航|萝卜快跑提醒)", "");
        // The preempt flag goes to the engine unchanged; the cleaned text may be empty if the
        // prompt contained only removed phrases.
        MapEngineController.get().playTts(text, bPreempt);
    }

    @Override
    public int onTTSStatus() {
        // The status value comes straight from MapEngineController and is not interpreted here.
        return MapEngineController.get().getTtsStatus();
    }

    /**
     * Outside SDK builds this always returns true. Inside SDK builds, BIKE is refused first. If
     * car mode is among the configured modes, the answer is true when the package yields a tag,
     * otherwise true unless a moto is connected. The later checks run only when car mode is
     * absent.
     */
    @Override
    public boolean supportLimitPlate(){
        if (Config.isSdk()){
            BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();

            if (vehicle == BMapBridge.Vehicle.BIKE) return false;

            int supportNaviMode = KeyConfig.sdkConfig().supportBaiDuNaviMode();
            BMapBridge.Vehicle primeVehicle = BMapBridge.get().getVehicleType();
            boolean isMoto = PxcOrBleConnectedHelp.isConnectedMoto();

            boolean supportCar = MapLicenseManager.getManager().supportCarMode(supportNaviMode);

            if (supportCar) {
                String tag = ConnectHelper.getTagFromPackageName();
                if (!tag.isEmpty()) {
                    L.d(TAG, "supportLimitPlate true: btk01");
                    return true;
                }
                L.d(TAG, "supportLimitPlate isMoto = " + isMoto);
                return !isMoto;
            }

            // Activation counts if either the persisted last_active flag or the live license state
            // says so.
            boolean active = SpUtil.getBoolean(MainApplication.getInstance(), "last_active", false);
            boolean isActive = active || MapLicenseManager.getManager().isActiveBaiduMap();

            if (MapLicenseManager.getManager().supportMotoDriver(supportNaviMode)) {
                // Example: SDK build, MOTOR, car mode absent, moto-driver mode present,
                // last_active false and license inactive → false. The same case with the license
                // active goes on to the bicycle check.
                if (primeVehicle == BMapBridge.Vehicle.MOTOR && !isActive) return false;

                if (primeVehicle == BMapBridge.Vehicle.CAR) return false;
            }

            // Tests the bit with value 4, the same bit supportBaiDuNaviMode clears for bicycles.
            // With it set, a CAR is refused.
            boolean bicycle = (supportNaviMode & 4) != 0;
            if (bicycle && primeVehicle == BMapBridge.Vehicle.CAR) return false;
        }

        return true;
    }

    /**
     * Returns a bitmask of allowed navigation modes. SDK builds take it from config; other builds
     * use MOTO_ONLY for moto or easy-ride apps and DEFAULT otherwise.
     */
    @Override
    public int supportBaiDuNaviMode() {
        int result;
        if (Config.isSdk()) {
            result = KeyConfig.sdkConfig().supportBaiDuNaviMode();
        } else {
            if (Config.isMotoOrEasyRide()) {
                result = SupportNaviMode.MOTO_ONLY.value();
            } else {
                result = SupportNaviMode.DEFAULT.value();
            }
        }
        // The mask is applied after the source is chosen, so it overrides config, MOTO_ONLY and
        // DEFAULT alike. Example: mode 7 on a four-wheel touch device → 7 & ~4 = 3.
        if (ConnectHelper.isTouchDevices() && !ConnectHelper.isMoto()) {
            // 四轮触控：禁用自行车导航
            result &= ~4;
            L.d(TAG, "supportBaiDuNaviMode: four-wheel touch device, BICYCLE masked, result=" + result);
        }
        return result;
    }

    @Override
    public void onMemberLeftBcst(){
        // Leaving runs three steps in this order: the search manager's back-car call, a group
        // disconnect, then exit from the audio room.
        BdSearchManager.get().onBackCarPosition(2);
        GroupManagerBridge.getInstance().groupDisconnect();
        GenerateAudioManager.getInstance().exitRoom();
    }

    @Override
    public void notifyNaviStatus(boolean on) {
        L.d(TAG, "notifyNaviStatus b = " + on);
        // Only on=true does anything; off is logged and ignored.
        if (on) {
            MapEngineController.get().switchNaviEngine(11);
        }
    }

    @Override
    public void addTRTCRoom(Context context) {
        // Does nothing unless the SDK config supports TRTC.
        if (!KeyConfig.sdkConfig().supportTrtc()) {
            L.d(TAG, "is not supportTrtc");
            return;
        }

        L.d(TAG, "addTRTCRoom context:" + context);
        // TrtcInfoManager is initialised on every call, before any permission prompt.
        TrtcInfoManager.get().init();
        // Only the permissions from types 2 and 18 that are not yet granted go into the request
        // list.
        List<CheckingPermission> checkingPermissionList = new ArrayList<>();
        CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 2);
        if (checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
            checkingPermissionList.add(checkingPermission);
        }

        CheckingPermission notifyPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 18);
        if (notifyPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
            checkingPermissionList.add(notifyPermission);
        }

        PermissionCheck.checkFennoRaPermissions(checkingPermissionList, allGranted -> {
            // The room is joined whatever the permission outcome. A refusal only stores
            // TRTC_MIC_STATUS false beforehand.
            if (!allGranted) {
                SpUtil.put(MainApplication.getInstance(), "TRTC_MIC_STATUS", false);
            }

            // The stored GROUP_ROOM_ID is turned into decimal text. Example: 12345 → "12345"; with
            // nothing saved the id is "0".
            String roomId = SpUtil.getLong(MainApplication.getInstance(), "GROUP_ROOM_ID", 0L) + "";
            GenerateAudioManager.getInstance().enterRoom(roomId, GroupInfoController.get().getNickName());
        });
    }

    @Override
    public void exitTRTCRoom() {
        GenerateAudioManager.getInstance().exitRoom();
    }

    @Override
    public void closeTRTCMac(boolean isChecked) {
        // Like addTRTCRoom, this is a no-op when TRTC is unsupported. It also does nothing but
        // warn when no activity is on top.
        if (!KeyConfig.sdkConfig().supportTrtc()) {
            L.d(TAG, "is not supportTrtc");
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        L.d(TAG,"activity:"+activity);
        TrtcInfoManager.get().init();
        if (activity != null) {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            // When recording-audio and external-storage permissions are both granted, the mute
            // state is applied at once. Otherwise only the type-2 permission is requested, and
            // muting happens only if that request grants everything.
            if (PermissionCheck.checkPermissionGrant(activity, permissions)) {
                GenerateAudioManager.getInstance().muteAudio(isChecked);
            } else {
                List<CheckingPermission> checkingPermissionList = new ArrayList<>();
                CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(activity, 2);
                if (checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                    checkingPermissionList.add(checkingPermission);
                }

                PermissionCheck.checkFennoRaPermissions(checkingPermissionList,
                        allGranted -> {
                            if (allGranted) {
                                GenerateAudioManager.getInstance().muteAudio(isChecked);
                            }
                        });
            }
        } else {
            L.w(TAG, "activity is null");
        }
    }

    @Override
    public void closeMute(boolean isInGroup) {
        GenerateAudioManager.getInstance().closeMute(isInGroup);
    }

    @Override
    public boolean isHomeStarted() {
        // True when the last remaining activity is exactly EcActivity, or when the front activity
        // is any BaseActivity. Otherwise the stack manager's started flag decides.
        Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
        if (activity != null && TextUtils.equals(EcActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }
        if (CheckFrontAppUtils.getCurrentActivity() instanceof BaseActivity) {
            return true;
        }
        if (!ActivityStackManager.getInstance().isAppStarted()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasTencentTalkAppIdAndKey() {
        int appId = KeyConfig.get().getTencentTalkAppId();
        String appKey = KeyConfig.get().getTencentTalkAppSecret();
        // Both parts are needed: an app id above 0 and a non-empty secret. An id of 0 fails even
        // when a secret is present.
        return appId > 0 && !TextUtils.isEmpty(appKey);
    }


    @Override
    public boolean supportCarInput(){
       return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportCarInput();
    }

    @Override
    public void openAppInputKeyboard(EditText editText) {

        // Registers the edit text for phone-side soft input. Only onEditDown acts, starting a
        // search through DataInputManager; the other callbacks log and return false or null.
        BacKMirrorTools.Companion.registSoftInput(editText, new BacKMirrorTools.EditFinishCallBack() {
            @Override
            public void onTextChanged(@Nullable String s) {
                L.d(TAG,"onTextChanged:"+s);
            }

            @Override
            public void onEditDown() {

                L.d(TAG, "onEditDown:");
                DataInputManager.get().onKeyboardSearchClick();
            }

            @Override
            public void setShadeState(boolean state) {
                L.d(TAG,"setShadeState:" + state);
            }

            @Override
            public boolean getShadeState() {
                L.d(TAG, "setShadeState:");
                // Always reports the shade as off, whatever setShadeState was last given.
                return false;
            }

            @NonNull
            @Override
            public Void onItemClick(int i) {
                L.d(TAG,"onItemClick:"+i);
                return null;
            }

            @NonNull
            @Override
            public Void onLoadMore() {
                return null;
            }


        });
    }

    @Override
    public void openAppInputKeyboardInCar(EditText editText) {
        L.d(TAG, "openAppInputKeyboardInCar");
        LayerManagerImpl layer = LayerManager.get().getCarImpl();
        if (layer != null) {
            L.d(TAG, "openAppInputKeyboardInCar top:" + layer.getTop());
        }
        // Returns without registering while a MirrorPermissionLayer is the top layer of the car
        // layer manager. With no car layer manager the keyboard is registered normally.
        if (layer != null && layer.getTop() instanceof MirrorPermissionLayer) {
            L.e(TAG, "openAppInputKeyboardInCar: MirrorPermissionLayer layer is top");
            return;
        }
        // Every callback is a no-op. hideSearch and getShadeState return false, and the item and
        // load-more callbacks return null.
        BacKMirrorTools.Companion.registSoftInput(editText, new BacKMirrorTools.EditFinishCallBack() {
            @Override
            public void onTextChanged(@Nullable String s) {
            }

            @Override
            public void onEditDown() {

            }

            @Override
            public void setShadeState(boolean state) {

            }

            @Override
            public boolean getShadeState() {
                return false;
            }

            @Override
            public boolean hideSearch() {
                return false;
            }

            @NonNull
            @Override
            public Void onItemClick(int position) {
                return null;
            }

            @NonNull
            @Override
            public Void onLoadMore() {
                return null;
            }
        });
    }

    @Override
    public void closeAppInputKeyboard() {
        // Undoes registSoftInput from either open method.
        BacKMirrorTools.Companion.unRegitSoftInput();
    }

    @Override
    public void closeAppInputKeyboardInCar() {
        L.d(TAG, "closeAppInputKeyboardInCar");
        // The car variant stops the safe-drive overlay instead of unregistering soft input.
        BacKMirrorTools.Companion.stopSafeDriveOverlay();

    }

    @Override
    public boolean isMotoOrEasyRide() {
        return Config.isMotoOrEasyRide();
    }

    @Override
    public boolean isSdk() {
        return Config.isSdk();
    }

    @Override
    public float getMapScale(Context context) {

        // Activity contexts always get 1; only other contexts, such as a display context, are
        // scaled.
        if (context instanceof Activity) return 1;

        Context appContext = MainApplication.getInstance();

        DisplayMetrics phone = appContext.getResources().getDisplayMetrics();
        DisplayMetrics car = context.getResources().getDisplayMetrics();

        // A display exactly 480 pixels wide and 224 high is fixed at 0.25, ahead of the density
        // calculation.
        if (car.heightPixels == 224 && car.widthPixels == 480) return 0.25f;

        // Ratio of the context's density to the application's density. The 1f forces float
        // division; integer division would turn 160/480 into 0 instead of about 0.333.
        float scale = car.densityDpi / (phone.densityDpi * 1f);
        L.d(TAG, "getBMapScale 手机 metrics = " + phone + " ,densityDpi = " + phone.densityDpi);
        L.d(TAG, "getBMapScale 车机 metrics = " + car + " ,densityDpi = " + car.densityDpi);
        L.d(TAG, "getBMapScale 车机/手机 scale = " + scale);

        return scale;
    }

    @Override
    public float getBMapScale(@NonNull Context context) {
        // Always 1, independent of the context.
        return 1;
    }

    /**
     * Returns whether the agreement is still due (stored flag, default true), whether or not a
     * dialog actually appears. When it is no longer due, onAgree is called at once. A null
     * listener means nothing is shown and the flag is just returned.
     */
    @Override
    public boolean showNaviProtocol(OnActionListener onActionListener) {
        Context appContext = MainApplication.getInstance();
        final boolean isShow = SpUtil.getBoolean(appContext, SP_KEY_SHOW_NAVI_PROTOCOL,true);
        if (onActionListener != null){
            if (isShow){
                Context context = ActivityStackManager.getInstance().getTopActivity();
                PXCService pxcService = PXCService.getInstance(appContext);
                PXCForCar pxcForCar = pxcService.getPXCForCar();
                // The dialog host is chosen by mode. In cover mode while connecting, it is the
                // presentation dialog's context. Otherwise it is the top activity, but only if it
                // is a BaseActivity.
                boolean isCover = pxcForCar.isCoverMode() && pxcForCar.isConnecting();
                if (isCover){
                    Dialog covered = ActivityBridge.getImpl().getPresentation();
                    if (covered != null) {
                        context = covered.getContext();
                    }else {
                        context = null;
                    }
                }else{
                    if (!(context instanceof BaseActivity)) {
                        context = null;
                    }
                }

                // With no host, or with a dialog already open, nothing is shown and no listener is
                // called; the caller gets true.
                if (context == null) return isShow;

                if (dialog != null){
                    return isShow;
                }

                dialog = DialogFactory.createDialog(context, MirrorNaviProtocolDialog.class);

                if (dialog != null){

                    // The lock view is cleared only when a dialog was actually created, just
                    // before it is shown.
                    BMapEngineBridge.getImpl().setLockView(false);

                    dialog.setActionListener(new MirrorNaviProtocolDialog.OnActionListener(){
                        @Override
                        public void onRefuse() {
                            onActionListener.onRefuse();
                            if (mOnProtocolListener != null)
                                mOnProtocolListener.onRefuse();
                        }

                        @Override
                        public void onSure() {
                            // Agreement is stored before anyone is notified, so the next call
                            // returns false and skips the dialog. Refusal stores nothing, so the
                            // dialog comes back on the next call.
                            SpUtil.put(appContext, SP_KEY_SHOW_NAVI_PROTOCOL,false);
                            onActionListener.onAgree();
                            if (mOnProtocolListener != null)
                                mOnProtocolListener.onAgree();
                        }
                    });
                    // Resets the field on every dismissal; otherwise the open-dialog guard above
                    // would block every later show.
                    dialog.setOnDismissListener(dialog1 -> dialog = null);

                    // The extra observer hears onShow(true) before the dialog is shown.
                    if (mOnProtocolListener != null)
                        mOnProtocolListener.onShow(true);

                    dialog.show();
                }

            }else{
                onActionListener.onAgree();
            }
        }
        return isShow;
    }

    @Override
    public void setOnNaviProtocolListener(EngineBaiduBridge.onShowListener listener) {
        mOnProtocolListener = listener;
    }

    @Override
    public void openCarNumSettingPage(String carType, String carNumber, String province, int motorcycleCc) {
        // Car type and province are always put, even when null. Number and cc are added only when
        // non-empty or positive, so the layer finds them absent rather than empty or 0. The layer
        // opens for a result with request code 1.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CAR_TYPE", carType);
        bundle.putString("KEY_PROVICE", province);
        if (!TextUtils.isEmpty(carNumber)) {
            bundle.putString("KEY_CAR_NUMBER", carNumber);
        }
        if (motorcycleCc > 0) {
            bundle.putInt("KEY_MOTORCYCLE_CC", motorcycleCc);
        }
        NavigationLineSettingLayer layer = new NavigationLineSettingLayer();
        LayerManager.get().startForResult(layer, bundle, 1);
    }

    @Override
    public void release() {
    }

    /**
     * 在开始搜索前判断有是否显示键盘
     */
    @Override
    public boolean shouldShowInputWhenBeginSearch(Context context) {
        // Returns false outright when permission type 13 is missing, and true when type 8 is
        // granted.
        if (!PermissionCheck.checkPermissionGrant(context, 13)){
            return false;
        }
        if (PermissionCheck.checkPermissionGrant(context, 8)){
            return true;
        }

        // already asked for background location: show unless a request is still pending
        if (LocationPermissionManager.getInstance().isHasRequestBackgroundLocationPermission()){
            return !PermissionRequestManager.getManager().isRequestState();
        }

        // Reached when background location has never been requested.
        return false;
    }

}
