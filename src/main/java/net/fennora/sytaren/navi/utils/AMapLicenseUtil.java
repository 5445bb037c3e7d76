/*
 * Decides whether the navigation license path is available and drives binding between the
 * logged-in user, a device id and the map license. The constructor probes the navigation SDK. On
 * success it loads the last saved device/user pair from preferences. setMotoAuthUser has to run
 * before setupBinding or isBindMoto can see a user. setupBinding runs a fixed chain of checks
 * (device id, login, map activation, saved pair) and reports failures through OnResultCallBack
 * with negative error codes. When the saved pair does not match, it asks the backend for the bind
 * status, and LocalLicenseState is the JSON-backed record tying a device id to a user id.
 */
package net.fennora.sytaren.navi.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.AMapNavi;
import com.amap.api.reflect.AMapReflectUtil;

import java.util.Arrays;
import java.util.Objects;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.entity.EcMotoAuthUser;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.GaoDeBindingInfoHttp;
import net.fennora.sytaren.common.httpapi.request.GaoDeBindingInfoRequest;
import net.fennora.sytaren.common.httpapi.response.GaoDeBindingInfoResponse;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.map_license.MapLicenseManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.DeviceInfoUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLicenseUtil {

    /**
     * Set only through setMotoAuthUser; while null, setupBinding fails with
     * ERROR_CODE_MOTO_NEED_LOGIN and isBindMoto falls back to !licenseSupported.
     */
    public EcMotoAuthUser authUser;
    public boolean licenseSupported;
    /**
     * Custom device id; when null or empty, setupBinding and unBindDevice use the head-unit id
     * from SpUtil.getCarHuid instead.
     */
    public String deviceId;

    public MidetoLicenseUtil midetoLicenseUtil;

    static {
        Arrays.asList("com.lxt.cfmoto", "com.lxt.cfmoto.dev", "com.cfmoto", "com.cfmoto.dev");
    }

    /**
     * Saved device/user pair, read once in the constructor; null when nothing is stored, when the
     * stored JSON cannot be parsed, or when the license class is missing.
     */
    public LocalLicenseState localLicenseState = null;
    /**
     * Failure codes passed to OnResultCallBack.onFailure, all negative from -5 to -10; each marks
     * which check in setupBinding, the backend reply or activation failed.
     */
    public static final int ERROR_CODE_MOTO_NEED_LOGIN = -5;
    public static final int ERROR_CODE_MOTO_NEED_CONNECT = -6;
    public static final int ERROR_CODE_MOTO_NEED_MANUAL_CONFIRM_BIND = -7;
    public static final int ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL = -8;
    public static final int ERROR_CODE_MOTO_ACTIVE_COUNT_NO_REMAIN = -9;
    public static final int ERROR_CODE_MOTO_NO_LICENSE_COUNT = -10;



    /**
     * Probes the SDK for AMapLicenseListener before configuring reflection. If the class is
     * absent, licenseSupported becomes false and localLicenseState and midetoLicenseUtil stay
     * null, so license-dependent code must check licenseSupported first.
     */
    public AMapLicenseUtil() {
        try {
            // Runs before the class probe, so it executes even on SDKs without license support.
            CFMOTOAMapLicenseUtil.init();
            // Throws ClassNotFoundException when the license listener is absent, skipping every
            // line below and jumping to the catch.
            Class.forName("com.amap.api.navi.AMapLicenseListener");
            // Reflection settings and the cross-mode drawable are applied only after the probe has
            // passed.
            AMapReflectUtil.setPackagePrefix("com.amap.api.col.3nsl.");
            AMapReflectUtil.setResourcesUtilClassName("hy");
            AMapReflectUtil.setModelCrossRes(R.drawable.amap_navi_hud_sou19);
            licenseSupported = true;
            localLicenseState = loadLocalLicenseState();   //加载本地绑定数据
            midetoLicenseUtil = new MidetoLicenseUtil();
            L.d("AMapLicenseUtil", "support amap 9.8.2 package supportLicense = " + licenseSupported);
        } catch (ClassNotFoundException e) {
            L.e("AMapLicenseUtil", "not support new moto navi");
            licenseSupported = false;
        }
    }

    public static void onDeviceAlreadyBound(AMapLicenseUtil util) {
        EcMotoAuthUser user = util.authUser;
    }

    /**
     * True when the saved pair's user matches the current auth user by TextUtils.equals; the saved
     * device id is not compared. Example: saved userId "42" with auth user "42" gives true.
     * Without a match it returns !licenseSupported, so an SDK without license support reports
     * bound.
     */
    public boolean isBindMoto() {

        if(localLicenseState != null && authUser != null &&
                TextUtils.equals(localLicenseState.userId, authUser.getUserId())){
            return true;
        }

        return !licenseSupported; //如果不支持,则不返回未绑定
    }

    /**
     * Stores the user and custom id read by later isBindMoto and setupBinding calls; a null user
     * makes those calls see no login.
     */
    public void setMotoAuthUser(@Nullable EcMotoAuthUser user, String deviceID) {
        this.authUser = user;
        this.deviceId = deviceID;
        L.d("AMapLicenseUtil", "setMotoAuthUser() user = " + user + ", deviceID = " + deviceID);
    }

    /**
     * Checks run in a fixed order and the first failing one returns: an unsupported SDK succeeds
     * at once, then device id, login, map activation and the saved pair are checked.
     */
    public void setupBinding(@NonNull AMapNavi navi, boolean manualConfirmBind, @NonNull OnResultCallBack callBack) {
        if (!licenseSupported) {
            L.e("AMapLicenseUtil", "setupBinding() not support navi License");
            callBack.onSuccess();
            return;
        }

        final Application application = MainApplication.getInstance();
        String deviceId = this.deviceId;
        if (deviceId == null || deviceId.length() == 0) { //如果自定义的deviceId是为空,则使用原deviceID
            deviceId = SpUtil.getCarHuid(application);
        }

        final String huId = deviceId;
        final String imei = AppUtil.getImei(application);
        String deviceName = DeviceInfoUtil.getDeviceName();
        // An empty device name falls back to brand and model joined by a space, e.g. BRAND "X" and
        // MODEL "Y" give "X Y". The result is sent as the car info in the bind request.
        final String carInfo = deviceName == null || deviceName.length() == 0 ? Build.BRAND + " " + Build.MODEL : deviceName;
        final String linkChannel = ChannelUtil.getLinkChannel(application);

        L.d("AMapLicenseUtil", String.format("setupBinding() customDeviceID(%s) deviceID(%s) phoneId(%s) deviceName(%s) channel(%s) manualConfirmBind(%s) (%s)",
                this.deviceId, huId, imei, carInfo, linkChannel, manualConfirmBind, authUser));
        // Example: without the provider key and with an empty head-unit id the result is
        // ERROR_CODE_MOTO_NEED_CONNECT (-6). With the provider key the same empty id gives
        // ERROR_CODE_MOTO_NEED_LOGIN (-5) below.
        if (!KeyConfig.sdkConfig().isProviderAmapKey() && (huId == null || huId.length() == 0)) {
            callBack.onFailure(ERROR_CODE_MOTO_NEED_CONNECT, application.getString(R.string.ec_moto_connect_first));
            return;
        }

        if(KeyConfig.sdkConfig().isProviderAmapKey()) {
            if (huId == null || huId.length() == 0) {
                callBack.onFailure(ERROR_CODE_MOTO_NEED_LOGIN, application.getString(R.string.ec_moto_need_login));
                return;
            }
            if(authUser == null || TextUtils.isEmpty(authUser.getUserId())){
                callBack.onFailure(ERROR_CODE_MOTO_NEED_LOGIN, application.getString(R.string.ec_moto_need_login));
                return;
            }
        }

        // Without the provider key the map must be activated first. Activation is started and the
        // method returns, so the result arrives through AMapActivateCallImpl instead of the checks
        // below.
        if (licenseSupported && !MapLicenseManager.getManager().isActiveAmap() && !KeyConfig.sdkConfig().isProviderAmapKey()) { //未激活，这里必须先激活
            MapLicenseManager.getManager().activeMap(new AMapActivateCallImpl(callBack));
            return;
        }

        // On the provider path this repeats the earlier login check; on the other path it is the
        // first login check after activation.
        if (authUser == null || TextUtils.isEmpty(authUser.getUserId())) {
            callBack.onFailure(ERROR_CODE_MOTO_NEED_LOGIN, application.getString(R.string.ec_moto_need_login));
            return;
        }

        // With the provider key, no saved-pair check or backend request is made and the method
        // only logs at the end.
        final boolean withEC2 = KeyConfig.sdkConfig().isProviderAmapKey();
        if(!withEC2){
            // equals compares both device id and user id, so a stored pair for another device or
            // another user leads to the backend check.
            if (localLicenseState == null || !localLicenseState.equals(new LocalLicenseState(huId, authUser.getUserId()))) {
                if(manualConfirmBind){
                    return;
                }
                //找EC2重新绑定
                HttpApiBase<GaoDeBindingInfoRequest, GaoDeBindingInfoResponse> http = new GaoDeBindingInfoHttp();
                GaoDeBindingInfoRequest request = new GaoDeBindingInfoRequest();
                // Asks the backend, under action "check_bind_status", for the bind status of this
                // head unit, phone, channel and user.
                request.formatData("check_bind_status", huId, imei, linkChannel, authUser.getUserId(), authUser.getNickName(), carInfo);
                http.setBody(request);
                http.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<GaoDeBindingInfoResponse>() {
                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        // Any request failure maps to ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL with a
                        // fixed message.
                        callBack.onFailure(ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL, "\u540e\u53f0\u67e5\u8be2\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }

                    @Override
                    public void onSuccess(GaoDeBindingInfoResponse response, String rawResponse) {
                        // The reply becomes one outcome. bind_status 1 goes to
                        // onDeviceAlreadyBound and returns. Otherwise available_count 3 yields
                        // ERROR_CODE_MOTO_NEED_MANUAL_CONFIRM_BIND with 3 formatted into the
                        // message, and 0 or less yields ERROR_CODE_MOTO_ACTIVE_COUNT_NO_REMAIN.
                        int bindStatus = response.getBind_status();
                        int availableCount = response.getAvailable_count();
                        if (bindStatus == 1) {
                            onDeviceAlreadyBound(AMapLicenseUtil.this);
                            return;
                        }
                        if (availableCount > 0) {
                            String message = String.format(MainApplication.getInstance().getString(R.string.ec_moto_active_count),
                                    Integer.valueOf(availableCount));
                            callBack.onFailure(ERROR_CODE_MOTO_NEED_MANUAL_CONFIRM_BIND, message);
                            return;
                        }
                        callBack.onFailure(ERROR_CODE_MOTO_ACTIVE_COUNT_NO_REMAIN, application.getString(R.string.ec_moto_active_count_remain_none));
                    }
                });
                // setupBinding returns right after posting; the outcome is delivered only through
                // the listener above.
                http.post();
                return;
            }
        }

        L.d("AMapLicenseUtil", "setupBinding() localLicenseState = " + localLicenseState + ", setupLicenseInvoked = false");
    }

    public boolean supportLicense() {
        return licenseSupported;
    }

    public void unBindDevice(@NonNull AMapNavi navi, @NonNull OnResultCallBack callBack) {
        if (!licenseSupported) {
            L.e("AMapLicenseUtil", "not support navi License");
            callBack.onSuccess();
            return;
        }
        // Same fallback as setupBinding: an empty custom id uses the stored head-unit id, and a
        // null result is logged and returns.
        String deviceID = this.deviceId;
        if (deviceID == null || deviceID.length() == 0) { //如果自定义的deviceId是为空,则使用原deviceID
            deviceID = SpUtil.getCarHuid(MainApplication.getInstance());
        }
        if (deviceID == null) {
            L.e("AMapLicenseUtil", "deviceID is null");
            return;
        }
    }

    /**
     * Reads the JSON stored under key "AMapLicenseUtil"; the empty default makes parseJson return
     * null when nothing was saved.
     */
    public static LocalLicenseState loadLocalLicenseState() {
        LocalLicenseState state = LocalLicenseState.parseJson(SpUtil.getString(MainApplication.getInstance(), "AMapLicenseUtil", ""));
        return state;
    }

    /**
     * parseJson and convertJson use the same JSON keys "deviceID" and "userId", so a saved record
     * reads back with the same values.
     */
    public static class LocalLicenseState {
        public String deviceId;
        public String userId;

        public LocalLicenseState(String deviceId, String userId) {
            this.deviceId = deviceId;
            this.userId = userId;
        }

        /**
         * Returns null for null or empty input, and also for malformed JSON or a missing key,
         * because getString throws a JSONException that is caught here.
         */
        public static LocalLicenseState parseJson(@Nullable String js) {
            try {
                if (js != null && js.length() > 0) {
                    JSONObject jsonObject = new JSONObject(js);
                    String deviceId = jsonObject.getString("deviceID");
                    String userId = jsonObject.getString("userId");
                    return new LocalLicenseState(deviceId, userId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @NonNull
        public JSONObject convertJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceID", this.deviceId);
                jsonObject.put("userId", this.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LocalLicenseState that = (LocalLicenseState) o;
            return deviceId.equals(that.deviceId) && userId.equals(that.userId);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal records get equal hash
            // codes.
            return Objects.hash(deviceId, userId);
        }

        @NonNull
        @Override
        public String toString() {
            // Prints the JSON form holding both the deviceID and userId keys.
            return convertJson().toString();
        }
    }

    /**
     * Adapts the activation result started in setupBinding to OnResultCallBack: success calls
     * onSuccess, and failure calls onFailure with ERROR_CODE_MOTO_NO_LICENSE_COUNT (-10).
     */
    public static final class AMapActivateCallImpl extends MapLicenseManager.ActivateCallBackImpl {
        public final OnResultCallBack callback;

        public AMapActivateCallImpl(@NonNull OnResultCallBack callback) {
            super(1);
            this.callback = callback;
        }

        @Override
        public boolean callActivate(boolean isSuccess) {
            if (isSuccess) {
                callback.onSuccess();
            } else {
                callback.onFailure(ERROR_CODE_MOTO_NO_LICENSE_COUNT, MainApplication.getInstance().getString(R.string.ec_amap_no_count));
            }
            return true;
        }
    }

    /**
     * 操作回调
     */
    public interface OnResultCallBack {
        /**
         * 操作成功
         */
        void onSuccess();

        /**
         * 操作失败
         *
         * @param errorCode 失败码
         * @param reason    失败原因
         */
        void onFailure(int errorCode, String reason);
    }
}
