/*
 * Tracks whether the phone may use the AMap motorcycle navigation license for the connected
 * device, and runs the binding flow when it may not. The constructor leaves motoSupported true
 * unless the AMapReflectUtil setup for one SDK build throws ClassNotFoundException; when it is
 * false, isAuthMoto and isBindDriver return true and setupBinding succeeds at once. setupBinding
 * first asks MidetoLicenseUtil.getKeyForDeviceV2 for key info and records it in bindLicenseState.
 * It then hands the license and device ids to LicenseManager, and only a result code of 1 sets
 * localLicenseState and starts a server-side bindingDeviceV2 call. isAuthMoto and isBindDriver
 * compare those two states with the currently stored device id.
 */
package net.fennora.sytaren.navi.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.reflect.AMapReflectUtil;
import com.amap.apis.utils.core.license.LicenseListener;
import com.amap.apis.utils.core.license.LicenseManager;
import com.autonavi.config.AMapBuildConfig;

import java.util.Objects;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.entity.EcMotoAuthUser;
import net.fennora.sytaren.common.httpapi.response.AmapKeyDeviceInfo;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.DeviceInfoUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapMotoLicenseUtil {

    /**
     * Error codes passed to onFailure: -9 when LicenseManager reports a non-success code, -6 when
     * no device id is stored, and -8 when the key info lacks ids or its license type misses the
     * requested bind type.
     */
    public static final int AMAP_CODE_BIND_SERVER_ERROR  = -9;
    public static final int ERROR_CODE_MOTO_NEED_CONNECT = -6;

    public static final int ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL = -8;

    public static final int AMAP_CODE_SERVER_ERROR = 2;

    /**
     * Public and mutable; isAuthMoto, isBindDriver and setupBinding all short-circuit to success
     * when it is false.
     */
    public boolean motoSupported = false;

    public AMapMotoLicenseUtil(){
        try {
            // Calling init forces CFMOTOAMapLicenseUtil's static block to run, which applies its
            // own reflect setup for a different SDK build before the check below.
            CFMOTOAMapLicenseUtil.init();
            // The reflect setters run only for this build name and may throw
            // ClassNotFoundException, which is the only path that leaves motoSupported false.
            if ("AMapSDK_NAVI_v9_8_2".equals(AMapBuildConfig.SO_FILENAME)) {
                AMapReflectUtil.setPackagePrefix("com.amap.api.col.3nsl.");
                AMapReflectUtil.setResourcesUtilClassName("ih");
                AMapReflectUtil.setModelCrossRes(R.drawable.amap_navi_hud_sou14);
                L.d("AMapMotoLicenseUtil", "init() amap version AMapSDK_NAVI_v9_8_2");
            }
            motoSupported = true;
            L.d("AMapMotoLicenseUtil","init() support moto License = " + motoSupported);
        }catch (ClassNotFoundException e){
            L.e("AMapMotoLicenseUtil","not support new moto navi  + e = "  + e);
            motoSupported = false;
        }
    }

    public boolean supportLicense(){
        return motoSupported;
    }

    /**
     * Immutable pair of a license-type bit mask and the device id it was granted for; equality and
     * hashing use deviceId only, so two states for the same device with different types compare
     * equal.
     */
    public static class LocalLicenseState{
        public final int licenseType;

        public final String deviceId;

        public LocalLicenseState(int licenseType, String deviceId){
            this.deviceId = deviceId;
            this.licenseType = licenseType;
        }

        public static String getDeviceId(LocalLicenseState state){
            return state.deviceId;
        }

        @NonNull
        public JSONObject convertJson(){
            // Only deviceID is serialised, so toString shows the device but not licenseType.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceID", deviceId);
            } catch (JSONException e) {
                L.e("AMapMotoLicenseUtil",e);
            }
            return jsonObject;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LocalLicenseState that = (LocalLicenseState) o;
            return deviceId.equals(that.deviceId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(deviceId);
        }

        @Override
        public @NonNull String toString() {
            return convertJson().toString();
        }

        public int getGaoDeLicenseType(){
            return licenseType;
        }
    }

    /**
     * Set only after LicenseManager reports code 1, and it holds the device that the SDK license
     * was installed for.
     */
    @Nullable
    public LocalLicenseState localLicenseState = null;

    /**
     * Set as soon as key info arrives, before the SDK license step, so it can be non-null while
     * localLicenseState is still null or points at another device.
     */
    @Nullable
    public LocalLicenseState bindLicenseState = null;

    public static void setLocalLicenseState(@NonNull AMapMotoLicenseUtil util,
                                             @Nullable LocalLicenseState localLicenseState){
        util.localLicenseState = localLicenseState;
    }

    public static void setBindLicenseState(@NonNull AMapMotoLicenseUtil util,
                                             @Nullable LocalLicenseState bindLicenseState){
        util.bindLicenseState = bindLicenseState;
    }

    public boolean isAuthMoto(){
        if(!motoSupported){
            return true;
        }
        // The result is true when licensing is unsupported, when the config provides its own AMap
        // key, or when localLicenseState matches the stored device id; TextUtils.equals counts two
        // nulls as equal.
        Application app = MainApplication.getInstance();
        String deviceID = SpUtil.getCarHuid(app);
        L.d("AMapMotoLicenseUtil","isAuthMoto() deviceID = "  + deviceID + ", localLicenseState = " + localLicenseState);
        if(KeyConfig.sdkConfig().isProviderAmapKey()){
            return true;
        }
        return localLicenseState != null &&
                TextUtils.equals(deviceID, LocalLicenseState.getDeviceId(localLicenseState));
    }

    public boolean isBindDriver(int licenseType){
        if(!motoSupported){
            return true;
        }
        Application app = MainApplication.getInstance();
        String deviceID = SpUtil.getCarHuid(app);
        if(KeyConfig.sdkConfig().isProviderAmapKey()){
            return true;
        }
        // Besides the device match, licenseType must share at least one bit with the stored type:
        // stored 3 and requested 2 give 3 & 2 = 2, which is true, while requested 4 gives 0, which
        // is false.
        return bindLicenseState != null &&
                TextUtils.equals(deviceID, LocalLicenseState.getDeviceId(bindLicenseState)) &&
                (licenseType & bindLicenseState.getGaoDeLicenseType()) != 0;
    }

    public int getBindDeviceType(){
        // Returns 0 before any key info is received, and 0 shares no bit with any bind type.
        return bindLicenseState != null ? bindLicenseState.getGaoDeLicenseType() : 0;
    }

    public void setMotoAuthUser(@Nullable EcMotoAuthUser user, String deviceId){
        L.d("AMapMotoLicenseUtil","setMotoAuthUser() user = "  + user + ", deviceID = " + deviceId);
    }

    public interface OnKeyGetResultCallBack{
        void onFailure(int code, String errorMsg);
        void onSuccess(AmapKeyDeviceInfo deviceInfo);
    }

    public interface OnResultCallBack{
        void onSuccess();
        void onFailure(int code, String errorMsg);
    }

    public interface OnBindingCallBack extends OnResultCallBack{
        /**
         * Called once before the network flow starts; setupBinding logs and swallows any exception
         * it throws, so the flow still continues.
         */
        void onBinding();
    }

    // 设置鉴权
    public void setupBinding(int bindType, @NonNull OnBindingCallBack callBack){
        // Unsupported builds report success straight away without changing either state field.
        if(!motoSupported){
            L.e("AMapMotoLicenseUtil", "setupBinding() not support navi License");
            callBack.onSuccess();
            return;
        }
        Context context = MainApplication.getInstance();
        String deviceID = SpUtil.getCarHuid(context);
        String phoneID = AppUtil.getImei(context);
        String deviceName = DeviceInfoUtil.getDeviceName();
        if(deviceName == null || deviceName.isEmpty()){
            // Falls back to brand and model when no device name is available; deviceName is only
            // used in the log below.
            deviceName = Build.BRAND + " " + Build.MODEL;
        }
        String channel = ChannelUtil.getLinkChannel(context);
        // A channel from the last HUD BLE handshake replaces the link channel, but only when that
        // channel is non-empty.
        if(BleConnectHelper.get().isLastConnectByHudBle()){
            final BleConnectHelper.HandShakeResponse linkHandShakeResponse = BleConnectHelper.get().getLinkHandShakeResponse();
            if(linkHandShakeResponse != null && !TextUtils.isEmpty(linkHandShakeResponse.channel)){
                channel = linkHandShakeResponse.channel;
            }
        }
        L.d("AMapMotoLicenseUtil",String.format("setupBinding() custom deviceID(%s) phoneId(%s) deviceName(%s) channel(%s) bindType(%s)",
                deviceID,phoneID,deviceName,channel, bindType));
        // Without a provided key, a stored device id is required; otherwise the caller gets -6 and
        // a connect-first message.
        if(!KeyConfig.sdkConfig().isProviderAmapKey() && (deviceID  == null || deviceID.isEmpty())){
            callBack.onFailure(ERROR_CODE_MOTO_NEED_CONNECT, context.getString(R.string.ec_moto_connect_first));
            return;
        }
        // Succeeds with no network call when the key is provided, or when the installed license is
        // for this device and shares a bit with bindType; for example, installed type 1 with
        // bindType 1 succeeds, while bindType 2 goes to the server.
        if(KeyConfig.sdkConfig().isProviderAmapKey() ||
                (localLicenseState != null &&
                TextUtils.equals(deviceID, LocalLicenseState.getDeviceId(localLicenseState)) &&
                ((localLicenseState.getGaoDeLicenseType() & bindType) != 0))){
            L.d("AMapMotoLicenseUtil", "setupBinding() localLicenseState = " + localLicenseState);
            callBack.onSuccess();
        }else {
            try {
                callBack.onBinding();
            }catch (Exception e){
                L.d("AMapMotoLicenseUtil","setUpBinding() callback.onBinding() error = " + e);
            }
            // channel may be reassigned above, so the anonymous callbacks need a final copy.
            final String linkChannel = channel;
            MidetoLicenseUtil.getKeyForDeviceV2(deviceID, linkChannel, new OnKeyGetResultCallBack() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    callBack.onFailure(code, errorMsg);
                }

                @Override
                public void onSuccess(AmapKeyDeviceInfo deviceInfo) {
                    final int licenseType = deviceInfo.getGaode_license_type();
                    // Recorded before the license install, so isBindDriver reflects the server's
                    // answer even if the install later fails.
                    setBindLicenseState(AMapMotoLicenseUtil.this, new LocalLicenseState(licenseType, deviceID));
                    OnResultCallBack setChannelCallBack = new OnResultCallBack() {
                        @Override
                        public void onSuccess() {
                            callBack.onSuccess();
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            callBack.onFailure(code, errorMsg);
                        }
                    };

                    bindBLEDevice(MainApplication.getInstance(), deviceID, phoneID, bindType, deviceInfo, linkChannel, setChannelCallBack);
                }
            });
        }
    }

    /**
     * Validates the key info and then installs the SDK license asynchronously; each branch ends in
     * one call to setChannelCallBack.
     */
    private void bindBLEDevice(Application context, String deviceID, String phoneID, int bindType,
                               AmapKeyDeviceInfo deviceInfo, String channel,
                               OnResultCallBack setChannelCallBack) {
        String license_id = deviceInfo.getLicense_id();
        String device_id = deviceInfo.getDevice_id();
        if(license_id == null || device_id == null){
            L.d("AMapMotoLicenseUtil","setupLicense() deviceInfo = "
                    + deviceInfo + ", deviceId = " + deviceID + ", phoneId = " + phoneID);
            setChannelCallBack.onFailure(ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL, context.getString(R.string.ec_amap_no_count));
            return;
        }
        // A bindType of 0 skips this check; otherwise the server's type must share a bit with
        // bindType, so type 2 with bindType 1 fails with -8.
        if(bindType != 0 && ((deviceInfo.getGaode_license_type() & bindType) == 0)){
            // 判断对应导航类型
            setChannelCallBack.onFailure(ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL, context.getString(R.string.ec_amap_no_count));
            return;
        }
        L.cd("AMapMotoLicenseUtil","setupLicense() deviceInfo = "
                + deviceInfo + ", deviceId = " + deviceID + ", phoneId = "
                + phoneID + ", channel = " + channel + ", bindType = " + bindType);
        LicenseManager.getInstance(context).setupLicense(license_id,device_id,
                phoneID,new LicenseListener() {
                    @Override
                    public void onLicenseAuthResult(int errorCode, String errorMessage) {
                        L.cd("AMapMotoLicenseUtil","onLicenseAuthResult() errorCode = " + errorCode
                                + ", errorMessage = " + errorMessage);
                        // On code 1, the local state records the server's license type for this
                        // device before the caller is told of success.
                        if(errorCode == 1){
                            int license_type = deviceInfo.getGaode_license_type();
                            setLocalLicenseState(AMapMotoLicenseUtil.this, new LocalLicenseState(license_type, deviceID));
                            setChannelCallBack.onSuccess();

                            // Runs after the caller has been told of success; its outcome is only
                            // logged and does not change the result.
                            bindDevice(deviceID, channel);
                        }else{
                            setChannelCallBack.onFailure(AMAP_CODE_BIND_SERVER_ERROR, context.getString(R.string.ec_bmap_bind_fail));
                        }

                    }
                });
    }

    private void bindDevice(String deviceId, String channel){
        // Reports the binding to the server and does not wait for it; both outcomes are only
        // logged.
        MidetoLicenseUtil.bindingDeviceV2(deviceId, channel, new OnResultCallBack() {
            @Override
            public void onSuccess() {
                L.d("AMapMotoLicenseUtil","bindDevice() onSuccess()");
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                L.e("AMapMotoLicenseUtil", "bindDevice() onFailure() code = " + code +
                        ", message = " + errorMsg);
            }
        });
    }

    public static void setupLicenseForTesting(String productId,String productCode){
        // Installs a license for the given ids with a fixed phone id and logs the result, without
        // touching either state field.
        LicenseManager.getInstance(MainApplication.getInstance()).setupLicense(productId, productCode,
                "123", new LicenseListener() {
                    @Override
                    public void onLicenseAuthResult(int i, String s) {
                        L.d("AMapMotoLicenseUtil","i = " + i + ", s = " + s);
                    }
                });
    }

}
