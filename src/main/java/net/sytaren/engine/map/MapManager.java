/*
 * Connects the Baidu map SDK to the app through one lazily created manager. initMapSdk starts the
 * SDK via BMapBridge and installs the app's own loading, confirm dialog and toast hooks into
 * SytarenBaiduMapSdk. After a successful license it picks the navigation vehicle from the build
 * configuration and a mode bit mask, then takes one location fix for ThemeManager. loadBaiduAuth
 * runs mini license authentication on its own, and the manager also stores an opaque navi panel
 * factory for other code.
 */
package net.sytaren.engine.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.inter.BdGetLocationCallBack;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardScrollableDialog;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.map_license.MapLicenseManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class MapManager {

    /**
     * Manifest meta-data name under which loadBaiduAuth reads the Baidu API key.
     */
    private final String NAME_BAIDU_MAP_KEY = "com.baidu.lbsapi.API_KEY";

    @SuppressLint("StaticFieldLeak")
    private static volatile MapManager mInstance;
    private static final String TAG = "MapManager";

    /**
     * Held as a plain Object; this class only stores and returns it and never calls into it.
     */
    private Object mBMapNaviPanelFactory;

    private MapManager() {
        L.d(TAG, "MapManager: ");
    }

    /**
     * Double-checked locking: the volatile field publishes the fully built instance to other
     * threads, and the second null check stops two threads that both saw null from creating two
     * managers.
     */
    public static MapManager get() {
        if (mInstance == null) {
            synchronized (MapManager.class) {
                if (mInstance == null) {
                    mInstance = new MapManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Routes the SDK's UI requests into the app's mirror UI. Each lambda returns null because the
     * callback types expect a return value.
     */
    private void initBaiduDialog() {
        SytarenBaiduMapSdk.get().setLoadingDialogCallBack((context, charSequence, aBoolean) -> {
            // True shows a loading view through showCantDisappearLhu, and false dismisses whatever
            // MirrorLoadingUtils is showing.
            if (aBoolean) {
                MirrorLoadingUtils.showCantDisappearLhu(context);
            } else {
                MirrorLoadingUtils.dismiss();
            }
            return null;
        });
        SytarenBaiduMapSdk.get().setInterceptConfirmDialogCallBack((title, content, enterCallback, cancelCallback, enterText, newScrollableDialog) -> {
            // Scrollable requests get start-aligned content in a scrollable dialog; others get
            // centered content in a BaiduStandardDialog, which tracks the map theme. A null from
            // the factory means nothing is shown.
            MirrorStandardDialog standardDialog = newScrollableDialog ?
                    DialogFactory.createDialog(MirrorStandardScrollableDialog.class) :
                    DialogFactory.createDialog(BaiduStandardDialog.class);
            if (standardDialog != null) {
                standardDialog.setTitle(title != null ? (String) title : "");
                standardDialog.setContent(content != null ? content : "", newScrollableDialog ? Gravity.START : Gravity.CENTER);
                if (enterCallback == null && cancelCallback == null) {
                    standardDialog.setCenterEnterText(R.string.i_know);
                } else {
                    if (enterText != null && enterText.length() > 0) {
                        standardDialog.setEnterText((String) enterText);
                    } else {
                        standardDialog.setEnterText(R.string.dialog_enter);
                    }
                    standardDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                }
                standardDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                    @Override
                    public void onCancelClick() {
                        // Null-checked because the SDK may pass either callback as null, as the
                        // button setup above allows.
                        if (cancelCallback != null) {
                            cancelCallback.invoke();
                        }
                    }

                    @Override
                    public void onEnterClick() {
                        if (enterCallback != null) {
                            enterCallback.invoke();
                        }
                    }
                });
                standardDialog.show();
            }
            return null;
        });
        SytarenBaiduMapSdk.get().setToastCallBack((context, charSequence) -> {
            L.d(TAG, "charSequence = " + charSequence);
            // Activity contexts use the plain toast. Otherwise the text goes to the virtual map
            // toast only while PXCForCar is connecting and isNiProduct is true; every other case
            // shows it with the given context.
            if (context instanceof Activity) {
                MToast.show((String) charSequence);
            } else {
                PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                if (pxcForCar.isConnecting()) {
                    if (pxcForCar.isNiProduct()) {
                        MToast.showOnVirtualMap((String) charSequence);
                    } else {
                        MToast.show(context, (String) charSequence);
                    }
                } else {
                    MToast.show(context, (String) charSequence);
                }
            }
            return null;
        });
    }

    public Object getBMapNaviPanelFactory() {
        return mBMapNaviPanelFactory;
    }

    public void initMapSdk(boolean isOnline, boolean isMoto) {
        // When BMapBridge reports Baidu maps disabled, nothing happens, including the dialog
        // hooks.
        if (BMapBridge.get().enableBMap()) {
            BMapBridge.get().initialize(MainApplication.getInstance(), isOnline, isMoto, new BMapBridge.LicenseListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    // Failures are only logged; no vehicle refresh or location request follows.
                    L.e(TAG, "initMapSdk onError:  errorCode = " + errorCode + "  msg = " + msg);
                }

                @Override
                public void onSuccess(boolean isOnline) {
                    L.d(TAG, "initMapSdk onSuccess:" + isOnline);
                    // The vehicle type is refreshed first, once the license is valid, and then a
                    // single location fix is requested.
                    MapManager.this.onRefreshBaiduLicense();
                    BdLocationManager.get().startLocationOnce(MainApplication.getInstance(), new BdGetLocationCallBack() {
                        @Override
                        public void onLocationChange(double doubleLatitude, double doubleLongitude, String adCode) {
                            L.d(TAG, "onLocationChange: " + doubleLatitude + " " + doubleLongitude + " " + adCode);
                            // A fix is accepted only when both latitude and longitude are above
                            // zero; it unregisters this callback and sets the theme location. A
                            // fix such as 0.0, 0.0 is logged and ignored, and the callback stays
                            // registered for a later update.
                            if (doubleLatitude > 0 && doubleLongitude > 0) {
                                BdLocationManager.get().removeCallbackListener(this);
                                ThemeManager.get().setThemeLocation(doubleLatitude, doubleLongitude);
                            }
                        }
                    });
                }
            });
            // Called right after initialize and outside the listener, so the hooks are installed
            // whether licensing succeeds or fails.
            initBaiduDialog();
        }
    }

    public boolean isAuthKeyBMap() {
        return BMapBridge.get().getAuthKeyResult();
    }

    public boolean isAuthMiniBMap() {
        return BMapBridge.get().getAuthMiniResult();
    }

    /**
     * 百度地图鉴权
     *
     * @param listener 百度地图返回callback
     */
    public void loadBaiduAuth(BMapBridge.LicenseListener listener) {
        // The device id is the saved UUID, or the test UUID when the license check is skipped.
        try {
            Context context = MainApplication.getInstance();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = appInfo.metaData.getString(NAME_BAIDU_MAP_KEY);
            String deviceId = MapLicenseManager.getManager().getSaveUUID();
            if (MapLicenseManager.getManager().isSkipLicense()) {
                deviceId = MapLicenseManager.getManager().getTestUUID();
            }
            // With an empty key or device id this returns after logging, and the listener is never
            // called for this case.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(deviceId)) {
                L.d(TAG, "baidu_key=null or deviceId=null");
                return;
            }
            BMapBridge.get().loadMiniAuth(key, deviceId, listener);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is only logged, and again the listener gets no callback.
            L.e(TAG, "loadBaiduAuth error:" + e);
        }
    }

    /**
     * 根据SDK传输的地图模式调整vehicle
     */
    public void onRefreshBaiduLicense() {
        // Neutral and stand builds always use CAR and skip the mask logic.
        if (Config.isNeutral() || Config.isStand()) {
            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
            return;
        }
        if (Config.isSdk()) {
            // A bit mask of allowed modes, compared below against the current vehicle's value
            // bits.
            int supportBaiDuNaviMode = KeyConfig.sdkConfig().supportBaiDuNaviMode();
            boolean isLastActiveBaiduMap = MapLicenseManager.getManager().isLastActiveBaiduMap();
            boolean isNotEmptyUUID = !TextUtils.isEmpty(MapLicenseManager.getManager().getSaveUUID());
            boolean isAuthBaiduMap = MapManager.get().isAuthMiniBMap();
            BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
            // 注意！！SDK如果想修改地图类型，必须值保证支持仅有的一个模式，如果支持多模式，sdk不能修改地图模式
            if (MapLicenseManager.getManager().isSupportExactlyOneValidMode(supportBaiDuNaviMode)) {
                // With exactly one valid mode, the vehicle becomes the one valueVehicleOf maps
                // from the mask.
                BMapBridge.get().setVehicleType(BMapBridge.get().valueVehicleOf(supportBaiDuNaviMode));
            } else if ((vehicle.value & supportBaiDuNaviMode) == 0) {
                // 自身vehicle不在支持的模式内时，按支持模式强制修改地图模式
                if (supportBaiDuNaviMode == 0b0000101) {
                    // Reached when the current vehicle shares no bit with the mask. For example, a
                    // vehicle value of 0b010 with mask 0b101 gives 2 & 5 = 0, so BIKE is forced.
                    // Masks 0b110 and 0b011 force MOTOR, and any other mask leaves the vehicle
                    // unchanged.
                    BMapBridge.get().setVehicleType(BMapBridge.Vehicle.BIKE);
                } else if (supportBaiDuNaviMode == 0b0000110) {
                    BMapBridge.get().setVehicleType(BMapBridge.Vehicle.MOTOR);
                } else if (supportBaiDuNaviMode == 0b00000011) {
                    BMapBridge.get().setVehicleType(BMapBridge.Vehicle.MOTOR);
                }
            } else {
                // 上次未激活百度地图时，按支持模式设置vehicle
                if (!isLastActiveBaiduMap && supportBaiDuNaviMode == 0b00000011) {
                    // The vehicle already fits the mask, and it changes only when Baidu map was
                    // not active last time: 0b011 picks MOTOR and 0b101 picks BIKE. Mask 0b110
                    // keeps the current vehicle here.
                    BMapBridge.get().setVehicleType(BMapBridge.Vehicle.MOTOR);
                } else if (!isLastActiveBaiduMap && supportBaiDuNaviMode == 0b0000101) {
                    BMapBridge.get().setVehicleType(BMapBridge.Vehicle.BIKE);
                }
            }

            L.d(TAG, "onRefreshBaiduLicense: vehicle = " + BMapBridge.get().getVehicleType() + " isLastActiveBaiduMap = " + isLastActiveBaiduMap + " isNotEmptyUUID = " + isNotEmptyUUID + " isAuthBaiduMap = " + isAuthBaiduMap + " , " + "supportBaiDuNaviMode=" + supportBaiDuNaviMode);
        } else if (Config.isMotoOrEasyRide()) {
        }
    }

    /**
     * Replaces any earlier factory, and a null argument is stored as given.
     */
    public void setBMapNaviPanelFactory(Object mBMapNaviPanelFactory) {
        this.mBMapNaviPanelFactory = mBMapNaviPanelFactory;
    }
}
