package net.fennora.sytaren.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.config.http.ChannelDpi;
import net.fennora.sytaren.config.http.DispatchService;
import net.fennora.sytaren.config.http.SdkDispatcher;
import net.fennora.sytaren.config.http.SdkDispatcherRequest;
import net.fennora.sytaren.config.http.SdkDispatcherResponse;
import net.fennora.sytaren.config.local.EcConfigData;
import net.fennora.sytaren.config.local.EcThemeConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.config.local.EcVmConfig;
import net.fennora.sytaren.http.ApiRequest;
import net.fennora.sytaren.http.ApiResponse;
import net.fennora.sytaren.http.EcHttpSDK;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's key config. Two sources:
 * <ul>
 * <li>the key config data ({@link EcConfigData}, the "support..." switches, ui, vm, third keys, themes), set
 * by the host or read from a LAN file in debug ({@link ConfigResponseCallback});</li>
 * <li>the server's dispatch for the user's key ({@link SdkDispatcher}): key validity and expiry, channels, group,
 * talkie project, navi modes. The last answer is kept in SharedPreferences under the key, so an offline start
 * still knows it.</li>
 * </ul>
 * Without a dispatch answer the key is not valid. A switch the config data doesn't set takes the default of the
 * full app.
 */
public class EcSdkConfig {
    private static final String TAG = "EcSdkConfig";
    private static final String SP_DISPATCH_PREFIX = "SDK_DISPATCH_";

    public static final Companion Companion = new Companion();

    @Nullable
    private volatile EcConfigData privateEcConfig;
    @Nullable
    private volatile SdkDispatcher sdkDispatcher;
    @Nullable
    private String key;
    private volatile boolean directStart;

    public static final class Companion {
        @Nullable
        private Function1<? super Boolean, Unit> dispatchCallback;

        private Companion() {
        }

        /**
         * Called with true when the server accepted the key, false when the dispatch failed or there is no key.
         */
        public synchronized void setDispatchCallback(@Nullable Function1<? super Boolean, Unit> callback) {
            dispatchCallback = callback;
        }

        @Nullable
        public synchronized Function1<? super Boolean, Unit> getDispatchCallback() {
            return dispatchCallback;
        }

        /**
         * Packages the SDK treats specially (the same package the Config checks name).
         */
        @NonNull
        public List<String> getSpecialPackage() {
            return Collections.singletonList("com.sunao.qm.qm_android");
        }
    }

    @Nullable
    public EcConfigData getPrivateEcConfig() {
        return privateEcConfig;
    }

    public void setPrivateEcConfig(@Nullable EcConfigData privateEcConfig) {
        this.privateEcConfig = privateEcConfig;
    }

    @Nullable
    public SdkDispatcher getSdkDispatcher() {
        return sdkDispatcher;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    /**
     * Remembers the key and takes the dispatch stored for it by an earlier run.
     */
    public void setKey(@Nullable String key) {
        this.key = key;
        if (TextUtils.isEmpty(key)) {
            sdkDispatcher = null;
            return;
        }
        String stored = SpUtil.getString(MainApplication.getInstance(), SP_DISPATCH_PREFIX + key, "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                SdkDispatcherResponse response = new Gson().fromJson(stored, SdkDispatcherResponse.class);
                if (response != null) {
                    sdkDispatcher = new SdkDispatcher(key, response);
                }
            } catch (RuntimeException e) {
                L.e(TAG, "stored dispatch unreadable: " + e);
            }
        }
    }

    /**
     * Asks the server for the key's dispatch. The answer is stored and the dispatch callback told; without a key
     * or base URL the callback hears false at once.
     */
    public void requestDispatch() {
        final String userKey = key;
        String baseUrl = EcHttpSDK.INSTANCE.getBaseUrl();
        if (TextUtils.isEmpty(userKey) || TextUtils.isEmpty(baseUrl)) {
            L.d(TAG, "no key or base url, no dispatch");
            // Answered later on the main thread, like the server's answer, so the caller can set the callback first.
            new Handler(Looper.getMainLooper()).post(() -> notifyDispatch(false));
            return;
        }
        Context context = MainApplication.getInstance();
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        for (Interceptor interceptor : EcHttpSDK.INSTANCE.getInterceptors()) {
            client.addInterceptor(interceptor);
        }
        DispatchService service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DispatchService.class);
        SdkDispatcherRequest request = new SdkDispatcherRequest(userKey, context.getPackageName(), AppUtil.getImei(context));
        service.sdkDispatch(new ApiRequest<>(request)).enqueue(new Callback<ApiResponse<SdkDispatcherResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<SdkDispatcherResponse>> call, @NonNull Response<ApiResponse<SdkDispatcherResponse>> response) {
                ApiResponse<SdkDispatcherResponse> body = response.body();
                if (body != null && body.isSuccess() && body.getContext() != null) {
                    SdkDispatcherResponse dispatch = body.getContext();
                    SpUtil.put(MainApplication.getInstance(), SP_DISPATCH_PREFIX + userKey, new Gson().toJson(dispatch));
                    sdkDispatcher = new SdkDispatcher(userKey, dispatch);
                    notifyDispatch(true);
                } else {
                    L.e(TAG, "dispatch refused: " + response.code());
                    notifyDispatch(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<SdkDispatcherResponse>> call, @NonNull Throwable t) {
                L.e(TAG, "dispatch failed: " + t);
                notifyDispatch(false);
            }
        });
    }

    private void notifyDispatch(boolean success) {
        Function1<? super Boolean, Unit> callback = Companion.getDispatchCallback();
        if (callback != null) {
            callback.invoke(success);
        }
    }

    private static boolean value(@Nullable Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }

    private static int value(@Nullable Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    // ---- key ----

    /**
     * Valid only once the server has answered a dispatch for the key.
     */
    public boolean isKeyValid() {
        return sdkDispatcher != null;
    }

    public boolean isKeyExpired() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null && dispatcher.isKeyExpired();
    }

    /**
     * The map platforms the key admits on this car channel: bit 1 AMap, bit 2 Baidu.
     */
    public int verifyChannelForMap(@Nullable String channel) {
        SdkDispatcher dispatcher = sdkDispatcher;
        if (dispatcher == null || channel == null) {
            return 0;
        }
        int result = 0;
        if (dispatcher.isSupportAmapChannel(channel)) {
            result |= SdkDispatcher.NAVI_MAP_TYPE_AMAP;
        }
        if (dispatcher.isSupportBaiduMapChannel(channel)) {
            result |= SdkDispatcher.NAVI_MAP_TYPE_BAIDU;
        }
        return result;
    }

    // ---- from the dispatch ----

    @Nullable
    public String getTalkieProject() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getTalkieProject() : null;
    }

    @Nullable
    public String getAntiDisconnection() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getAntiDisconnection() != null) {
            return data.getAntiDisconnection();
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getAntiDisconnection() : null;
    }

    public boolean supportAntiDisconnection() {
        return !TextUtils.isEmpty(getAntiDisconnection());
    }

    @Nullable
    public List<ChannelDpi> getChannelDpi() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getChannelDpi() : null;
    }

    public boolean supportGroup() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getSupportGroup() != null) {
            return data.getSupportGroup();
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null && dispatcher.supportGroup();
    }

    public boolean supportTrtc() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null && dispatcher.supportTrtc();
    }

    public boolean isFullConnect() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null && dispatcher.isFullConnect();
    }

    public boolean isSupportCheckMapPSN() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null && dispatcher.isSupportCheckMapPSN();
    }

    @Nullable
    public Integer getTencentAppId() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getTencentAppId() : null;
    }

    @Nullable
    public String getTencentAppKey() {
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getTencentAppKey() : null;
    }

    /**
     * The navi modes: from the config data, else from the dispatch (bits of SdkDispatcher.NAVI_MODE_TYPE_*).
     */
    public int supportNaviMode() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getSupportNaviMode() != null) {
            return data.getSupportNaviMode();
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getNavMode() : SdkDispatcher.NAVI_MODE_TYPE_CAR;
    }

    public int supportBaiDuNaviMode() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getSupportBaiduNaviMode() != null) {
            return data.getSupportBaiduNaviMode();
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher != null ? dispatcher.getBaiduNavMode() : SdkDispatcher.NAVI_MODE_TYPE_NONE;
    }

    /**
     * The speech engine: 2 (iFlytek), 2001/2002 (advanced), -1 when speech is off.
     */
    public int getSpeechEngine() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getSupportSpeechEngine() != null) {
            return data.getSupportSpeechEngine();
        }
        if (SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance())) {
            return SdkDispatcher.ECP_SPEECH_ENGINE_IFY_PRO;
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        if (dispatcher != null && !dispatcher.supportSpeechFunction()) {
            return -1;
        }
        return SdkDispatcher.ECP_SPEECH_ENGINE_IFY;
    }

    // ---- direct start ----

    public void setDirectStart(boolean directStart) {
        this.directStart = directStart;
    }

    public boolean isDirectStartTalkie() {
        return directStart;
    }

    // ---- from the config data ----

    @Nullable
    public EcUiConfig getUiConfig() {
        EcConfigData data = privateEcConfig;
        return data != null ? data.getUi() : null;
    }

    @Nullable
    public EcVmConfig getVmConfig() {
        EcConfigData data = privateEcConfig;
        return data != null ? data.getVm() : null;
    }

    @Nullable
    public EcThemeConfig getEcCustomThemeConfig() {
        EcConfigData data = privateEcConfig;
        if (data == null || data.getThemes() == null || data.getThemes().isEmpty()) {
            return null;
        }
        return data.getThemes().get(0);
    }

    @Nullable
    public String getHomeTitle() {
        EcConfigData data = privateEcConfig;
        return data != null ? data.getSetHomeTitle() : null;
    }

    public int getHomePageType() {
        EcConfigData data = privateEcConfig;
        return data != null ? value(data.getHomePageType(), 0) : 0;
    }

    public int getProjectType() {
        EcConfigData data = privateEcConfig;
        return data != null ? value(data.getProjectType(), -1) : -1;
    }

    public int getMapNaviLayoutStyle() {
        EcConfigData data = privateEcConfig;
        return data != null ? value(data.getMapNaviLayoutStyle(), 0) : 0;
    }

    public int setLocationPermission() {
        EcConfigData data = privateEcConfig;
        return data != null ? value(data.getSetLocationPermission(), 0) : 0;
    }

    /**
     * 4 (calls) | 2 (messages) | 1 (music): the phone notices shown on the car.
     */
    public int supportNiMessageNotice() {
        EcConfigData data = privateEcConfig;
        return data != null ? value(data.getSupportNiMessageNotice(), 7) : 7;
    }

    @Nullable
    public String getCustomWakeupWord() {
        EcConfigData data = privateEcConfig;
        return data != null ? data.getWakeUpWord() : null;
    }

    @Nullable
    public String getDefaultDisclaimers() {
        EcConfigData data = privateEcConfig;
        return data != null ? data.getDefaultDisclaimers() : null;
    }

    @Nullable
    public String getDefaultInstructionsForUse() {
        EcConfigData data = privateEcConfig;
        return data != null ? data.getDefaultInstructionsForUse() : null;
    }

    public boolean isProviderAmapKey() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getProviderAmapKey(), false);
    }

    public boolean isProviderBaiduKey() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getProviderBaiduKey(), false);
    }

    public boolean isShowPoiSelectOnNi() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getShowPoiSelectOnNi(), false);
    }

    public boolean isSupportWhiteAppToMarket() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportWhiteAppToMarket(), false);
    }

    public boolean supportAboutPage() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportAboutPage(), true);
    }

    public boolean supportAutoAimless() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportAutoAimless(), true);
    }

    public boolean supportAntiDisconnectionOnMap() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportAntiDisconnectionOnMap(), false);
    }

    public boolean supportBluetoothShade() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportBluetoothShade(), true);
    }

    public boolean supportBluetoothVoice() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportBluetoothVoice(), false);
    }

    public boolean supportBroadcastTTSByNav() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportBroadcastTTSByNav(), false);
    }

    public boolean supportBrowser() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportBrowser(), true);
    }

    public boolean supportCarCustomTheme() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportCarCustomTheme(), false);
    }

    public boolean supportCarRecorder() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportCarRecorder(), true);
    }

    public boolean supportCarSlideBar() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportCarSlideBar(), true);
    }

    public boolean supportCarStatusBar() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportCarStatusBar(), true);
    }

    public boolean supportDisconnection() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportDisconnection(), false);
    }

    public boolean supportDisplayDisclaimer() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportDisplayDisclaimer(), false);
    }

    public boolean supportDisplayVehicleSpeed() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportDisplayVehicleSpeed(), true);
    }

    public boolean supportEcSetting() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportEcSetting(), true);
    }

    public boolean supportExitNaviWhenDisconnectEc() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportExitNaviWhenDisconnectEc(), false);
    }

    public boolean supportGroupCard() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportGroupCard(), true);
    }

    public boolean supportHUD() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getSupportHUD() != null) {
            return data.getSupportHUD();
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher == null || dispatcher.supportHUD();
    }

    public boolean hideConnectType() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getHideConnectType(), false);
    }

    public boolean supportLocalMusic() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportLocalMusic(), true);
    }

    public boolean supportLockscreenFloating() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportLockscreenFloating(), true);
    }

    public boolean supportLogin() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportLogin(), true);
    }

    public boolean supportMapHome() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportMapHome(), false);
    }

    public boolean supportMoreApp() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportMoreApplication(), true);
    }

    /**
     * The moto home replaces the car home; a direct talkie start never shows it.
     */
    public boolean supportMotoHome() {
        if (directStart) {
            return false;
        }
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportMotoHome(), false);
    }

    public boolean supportMySetting() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportMySetting(), true);
    }

    public boolean supportNavi() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportNavi(), true);
    }

    public boolean supportNetShare() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportNetShare(), true);
    }

    public boolean supportOtaCard() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportOtaCard(), true);
    }

    public boolean supportOtaUpdateAllOnly() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportOtaUpdateAllOnly(), false);
    }

    public boolean supportPersonalizedWallpaper() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportPersonalizedWallpaper(), true);
    }

    public boolean supportPhoneSlideBar() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportPhoneSlideBar(), true);
    }

    public boolean supportPhoneSpeech() {
        EcConfigData data = privateEcConfig;
        if (data != null && data.getSupportPhoneSpeech() != null) {
            return data.getSupportPhoneSpeech();
        }
        SdkDispatcher dispatcher = sdkDispatcher;
        return dispatcher == null || dispatcher.supportPhoneSpeech();
    }

    public boolean supportPhoneStatusBarBack() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportPhoneStatusBarBack(), false);
    }

    public boolean supportQQMusic() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportQQMusic(), true);
    }

    public boolean supportQuitMirror() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportQuitMirror(), false);
    }

    public boolean supportReadPhoneStatePermission() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportReadPhoneStatePermission(), true);
    }

    public boolean supportScreenMirror() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportScreenMirror(), true);
    }

    public boolean supportSettingTheme() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportSettingTheme(), true);
    }

    public boolean supportSettingWallpaper() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportSettingWallpaper(), true);
    }

    public boolean supportTalkie() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportTalkie(), true);
    }

    public boolean supportTelephone() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportTelephone(), true);
    }

    public boolean supportThirdApp() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportThirdApp(), true);
    }

    public boolean supportTouchTips() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportTouchTips(), true);
    }

    public boolean supportTrueBle() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportTrueBle(), false);
    }

    public boolean supportUseHelp() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportUseHelp(), true);
    }

    public boolean supportWakeUp() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportWakeUp(), false);
    }

    public boolean supportWakeUpViaPhoneMic() {
        EcConfigData data = privateEcConfig;
        return data != null && value(data.getSupportWakeUpViaPhoneMic(), false);
    }

    public boolean supportWeather() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportWeather(), true);
    }

    public boolean supportWechatSendDestination() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportWechatSendDestination(), true);
    }

    public boolean supportXMLY() {
        EcConfigData data = privateEcConfig;
        return data == null || value(data.getSupportXMLY(), true);
    }
}
