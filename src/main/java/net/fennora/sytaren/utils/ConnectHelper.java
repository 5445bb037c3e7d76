/*
 * Answers questions about the connected car product and the supported ways to connect. It reads
 * the recorded connect type from preferences, the live connection state, and support bitmasks from
 * PXCForCar; sdk builds use default masks or KeyConfig instead of live values. It also asks a
 * server which app icon to use and switches the icon. The switch writes the choice to preferences
 * first, then starts a CHANGE_APP_ICON activity from the top activity, at once if the app is in
 * the foreground or else on its next return to the foreground.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Intent;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.GetAppIconIdHttp;
import net.fennora.sytaren.common.httpapi.model.AppIconInfo;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectHelper {
    /**
     * Used both as the preferences key for the current icon choice and as the Intent extra that
     * carries it.
     */
    public static String IS_CHANGE_TO_US = "IS_CHANGE_TO_US";

    public static boolean isTwicc() {
        return isTwicc(false);
    }

    public static boolean isMoto() {
        // With no recorded connect type, STANDARD is assumed.
        final ConnectType connectType = ConnectType.convertType(SpUtil.getInt(
                MainApplication.getInstance(),
                "KEY_RECORD_CONNECT_TYPE",
                ConnectType.STANDARD.value()
        ));
        if (Config.isSdk()) {
            // A virtual-map projection in an sdk build returns true before the flavor checks run
            // and before anything is logged.
            if (KeyConfig.sdkConfig().getProjectType() == ProjectionType.VIRTUAL_MAP.value()) {
                return true;
            }
        }
        boolean isPxcMoto = connectType == ConnectType.NI || (Config.isMotorGy()) || Config.isMotoOrEasyRide();
        LogBoolean.log("isMoto: isPxcMoto=", isPxcMoto, "ConnectHelper");
        return isPxcMoto;
    }

    public static boolean isTouchDevices() {
        // The default here is NI, so a device with no recorded connect type counts as not a touch
        // device.
        ConnectType connectType = ConnectType.convertType(
                SpUtil.getInt(MainApplication.getInstance(), "KEY_RECORD_CONNECT_TYPE", ConnectType.NI.value())
        );
        return connectType != ConnectType.NI;
    }

    /**
     * 是否仅支持 qr 扫码连接
     */
    public static boolean isOnlySupportScan() {
        int supportConnect = Config.isSdk() ? PXCForCar.getDefaultSupportConnect() : PXCForCar.getSupportConnect();

        boolean supportBle = supportTrueBle();
        boolean isSupportUsb = PXCForCar.supportUsbConnect(supportConnect);
        boolean isSupportWifi = PXCForCar.supportWifiConnect(supportConnect);
        boolean supportWifiDirect = PXCForCar.supportWifiDirectConnect(supportConnect);
        boolean isSupportQr = Config.isSdk() ? isSupportQr() : PXCForCar.supportQrConnect();
        // A supportConnect of -1, or full-connect mode, gives false. Otherwise QR must be on while
        // true BLE, Wi-Fi and USB are all off; even then, Wi-Fi direct support makes the answer
        // false unless the flavor is neutral or sdk. Example: QR plus Wi-Fi direct in any other
        // flavor returns false.
        if (supportConnect != -1 && !KeyConfig.sdkConfig().isFullConnect() && isSupportQr && !supportBle && !isSupportWifi && !isSupportUsb) {
            return !supportWifiDirect || Config.isNeutral() || Config.isSdk();
        } else {
            return false;
        }
    }

    /**
     * 是否只支持 ble、qr 扫描连接（不支持 usb、wifi、wifi点对点直连）
     */
    public static boolean isSupportScanf() {
        int supportConnect = Config.isSdk() ? PXCForCar.getDefaultSupportConnect() : PXCForCar.getSupportConnect();

        // Uses isSupportBle, the bitmask check, and not supportTrueBle as isOnlySupportScan does,
        // so the two methods can disagree about BLE.
        boolean supportBle = Config.isSdk() ? isSupportBle() : PXCForCar.supportBleConnect();
        boolean isSupportUsb = PXCForCar.supportUsbConnect(supportConnect);
        boolean isSupportWifi = PXCForCar.supportWifiConnect(supportConnect);
        boolean supportWifiDirect = PXCForCar.supportWifiDirectConnect(supportConnect);
        boolean isSupportQr = Config.isSdk() ? isSupportQr() : PXCForCar.supportQrConnect();
        boolean isSupportBleQr = supportBle || isSupportQr;
        // Requires at least one of BLE or QR and rules out USB, Wi-Fi and Wi-Fi direct alike.
        return isSupportBleQr && !isSupportUsb && !isSupportWifi && !supportWifiDirect;
    }

    /**
     * 是否支持 qr
     */
    public static boolean isSupportQr() {
        if (Config.isSdk()) {
            int supportFunction = PXCForCar.getDefaultSupportFunction();
            if (supportFunction == 0) {
                return false;
            }
            // QR support is bit 0x80 of the default support mask; a mask of 0x2080 has both this
            // bit and the BLE bit set.
            return (supportFunction & 0x80) == 0x80;
        } else {
            return PXCForCar.supportQrConnect();
        }
    }

    /**
     * 是否支持 ble
     */
    public static boolean isSupportBle() {
        if (Config.isSdk()) {
            int supportFunction = PXCForCar.getDefaultSupportFunction();
            if (supportFunction == 0) {
                return false;
            }
            // BLE support is bit 0x2000 of the same mask that isSupportQr reads.
            return (supportFunction & 0x2000) == 0x2000;
        } else {
            return PXCForCar.supportBleConnect();
        }
    }

    /**
     * 是否支持 supportTrueBle
     */
    public static boolean supportTrueBle() {
        if (Config.isSdk()) {
            // In sdk builds the answer comes from KeyConfig rather than from any bitmask.
            return KeyConfig.get().supportTrueBle();
        }
        return PXCForCar.supportBleConnect();
    }

    public static boolean isTwicc(boolean justConnectType) {
        final PXCBasePair pxcForCar = PxcHelper.getPxcForCar();
        //获取 ECP_C2P_CLIENT_INFO
        ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
        // Passing true skips the live-connection requirement. Client info, once present, takes
        // priority over the recorded connect type, which is used only when clientInfo is null.
        if (justConnectType || pxcForCar.isConnecting()) {
            if (clientInfo != null) {
                return clientInfo.getProductType() == 4;
            } else {
                final ConnectType connectType = ConnectType.convertType(SpUtil.getInt(
                        MainApplication.getInstance(),
                        "KEY_RECORD_CONNECT_TYPE",
                        ConnectType.STANDARD.value()
                ));
                return connectType == ConnectType.TWICC;
            }
        } else {
            return false;
        }
    }

    public void getAppIconId(String version_name, String brand_name, String vehicle_model) {
        // Only neutral flavors ask the server; all others return before any request is built.
        if (!Config.isNeutral()) return;
        HttpApiBase<AppIconInfo, Object> getAppIconIdHttp = new GetAppIconIdHttp();
        AppIconInfo body = new AppIconInfo();
        body.action = "vehicle";

        JSONObject data = new JSONObject();
        // A failure here is only logged, and the request is still sent with whatever fields were
        // added.
        try {
            data.put("brand_name", brand_name);
            data.put("vehicle_model", vehicle_model);
            data.put("version_name", version_name);
        } catch (JSONException e) {
            L.e("ConnectHelper", "JSONException:" + e);
        }

        body.data = data;
        getAppIconIdHttp.setBody(body);
        getAppIconIdHttp.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener() {
            @Override
            public void onSuccess(Object o, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject customConfigObject = jsonObject.getJSONObject("custom_config");
                    String iconName = customConfigObject.getString("icon_name");
                    L.d("ConnectHelper", "iconName:" + iconName);
                    // The value "6" selects the non-US icon and an empty name selects the US icon;
                    // any other value leaves the icon unchanged, and a missing key ends in the
                    // logged JSONException.
                    if (iconName.equals("6")) {
                        changeAppIcon(false);
                    } else if (iconName.isEmpty()) {    // icon_name为空
                        changeAppIcon(true);
                    }
                } catch (JSONException e) {
                    L.e("ConnectHelper", "JSONException:" + e);
                }
            }

            @Override
            public void onFailure(Throwable error, String response) {
                LogString.log("onFailure:", response, "ConnectHelper");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code != null && !code.isEmpty()) {
                        // Only these two error codes switch to the US icon; other codes, and a
                        // body that is not JSON, change nothing.
                        if (code.equals("3042") || code.equals("1006")) {
                            changeAppIcon(true);
                        }
                    }
                } catch (JSONException e) {
                    L.e("ConnectHelper", "JSONException:" + e);
                }
            }
        });
        getAppIconIdHttp.post();
    }

    public static void changeAppIcon(boolean isChangeToUS) {
        // The stored choice defaults to true, so on a fresh install a call with true returns at
        // once and changes nothing.
        boolean spValue = SpUtil.getBoolean(MainApplication.getInstance(), IS_CHANGE_TO_US, true);
        L.d("ConnectHelper", "changeAppIcon->isChangeToUS: " + isChangeToUS + ", spValue:" + spValue);
        if (isChangeToUS == spValue) {
            L.d("ConnectHelper", "do not change app icon");
            return;
        }
        L.d("ConnectHelper", "begin to change app icon");
        // The new choice is stored before the activity starts, so a repeated call with the same
        // value returns early even if the switch has not yet happened.
        SpUtil.put(MainApplication.getInstance(), IS_CHANGE_TO_US, isChangeToUS);
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            LogBuilderBoolean.log(new StringBuilder("changeAppIcon isForground and getActivity:"), activity != null, "ConnectHelper");
            if (activity != null) {
                // Starting the activity is posted to the activity's UI thread because callers such
                // as the HTTP listener may run elsewhere.
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent("net.fennora.sytaren.action.CHANGE_APP_ICON");
                    intent.putExtra(IS_CHANGE_TO_US, isChangeToUS);
                    activity.startActivity(intent);
                });
            }
        } else {
            // The listener stays registered through background events and removes itself after the
            // first foreground event, whether or not a top activity was found.
            AppBackgroundManager.getInstance().regAppStateListener(new AppBackgroundManager.IAppStateChangeListener() {
                @Override
                public void onAppStateChanged(boolean isForeground) {
                    if (isForeground) {
                        Activity activity = ActivityStackManager.getInstance().getTopActivity();
                        LogBuilderBoolean.log(new StringBuilder("changeAppIcon appForground getActivity:"), activity != null, "ConnectHelper");
                        if (activity != null) {
                            Intent intent = new Intent("net.fennora.sytaren.action.CHANGE_APP_ICON");
                            intent.putExtra(IS_CHANGE_TO_US, isChangeToUS);
                            activity.startActivity(intent);
                        }
                        AppBackgroundManager.getInstance().unregAppStateListener(this);
                    }
                }
            });
        }
    }

    /**
     * Matches the same application id as Config.isBTK01 but ignores case; any other id gives an
     * empty tag.
     */
    public static String getTagFromPackageName() {
        String applicationId = MainApplication.getInstance().getApplicationContext().getPackageName();
        if ("com.bitech.automotive.teslarear".equalsIgnoreCase(applicationId)) {
            return "btk01";
        }
        return "";
    }
}
