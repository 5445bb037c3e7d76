package net.fennora.sytaren.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import net.fennora.sytaren.common.debug.Environment;
import net.fennora.sytaren.config.fake.FakeConfigService;
import net.fennora.sytaren.config.local.EcConfigData;
import net.fennora.sytaren.config.local.EcThirdKeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.config.local.QQMusic;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's feature switches and keys. {@link #sdkConfig()} is the key config (config data + server dispatch);
 * {@link #get()} answers the switches the SDK asks everywhere: on an SDK build from the key config, on other
 * builds the full app's answer.
 */
public class KeyConfig {
    private static final String TAG = "KeyConfig";
    /** Name of a LAN config file (debug), kept by the debug page; see {@link ConfigResponseCallback}. */
    private static final String KEY_FAKE_SDK_CONFIG = "KEY_FAKE_SDK_CONFIG";
    private static final String KEY_FAKE_SDK_CONFIG_HOST = "KEY_FAKE_SDK_CONFIG_HOST";

    private static volatile KeyConfig instance;

    private final EcSdkConfig sdkConfig = new EcSdkConfig();

    private KeyConfig() {
    }

    @NonNull
    public static KeyConfig get() {
        if (instance == null) {
            synchronized (KeyConfig.class) {
                if (instance == null) {
                    instance = new KeyConfig();
                }
            }
        }
        return instance;
    }

    @NonNull
    public static EcSdkConfig sdkConfig() {
        return get().sdkConfig;
    }

    /**
     * Takes the user's key (null when the host gave none) and, in debug, the LAN config file chosen earlier.
     */
    public void preInit(@Nullable String key) {
        sdkConfig.setKey(key);
        String fakeName = SPUtils.getInstance().getString(KEY_FAKE_SDK_CONFIG, "");
        String fakeHost = SPUtils.getInstance().getString(KEY_FAKE_SDK_CONFIG_HOST, "");
        if (!TextUtils.isEmpty(fakeName) && !TextUtils.isEmpty(fakeHost)) {
            L.d(TAG, "read LAN config " + fakeName + " from " + fakeHost);
            FakeConfigService service = new Retrofit.Builder()
                    .baseUrl(fakeHost)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(FakeConfigService.class);
            service.getFakeConfig(fakeName).enqueue(new ConfigResponseCallback(fakeName, sdkConfig));
        }
    }

    /**
     * Asks the server for the key's dispatch; the answer reaches EcSdkConfig's dispatch callback.
     */
    public void init() {
        sdkConfig.requestDispatch();
    }

    public void onDestroy() {
        EcSdkConfig.Companion.setDispatchCallback(null);
    }

    /**
     * Whether the key in use is the given project's key.
     */
    public boolean verifySdkConfig(@Nullable String project) {
        String key = sdkConfig.getKey();
        return Config.isSdk() && !TextUtils.isEmpty(project) && project.equalsIgnoreCase(key);
    }

    // ---- switches: the key config on SDK builds, the full app otherwise ----

    public boolean supportMotoHome() {
        return Config.isSdk() && sdkConfig.supportMotoHome();
    }

    public boolean supportTalkie() {
        return !Config.isSdk() || sdkConfig.supportTalkie();
    }

    public boolean supportXMLY() {
        return !Config.isSdk() || sdkConfig.supportXMLY();
    }

    public boolean supportTelephone() {
        return !Config.isSdk() || sdkConfig.supportTelephone();
    }

    public boolean supportLocalMusic() {
        return !Config.isSdk() || sdkConfig.supportLocalMusic();
    }

    public boolean hideConnectType() {
        return Config.isSdk() && sdkConfig.hideConnectType();
    }

    public boolean supportBroadcastTTSByNav() {
        return Config.isSdk() && sdkConfig.supportBroadcastTTSByNav();
    }

    /**
     * The radio is Ximalaya's: it goes with the Ximalaya switch.
     */
    public boolean supportRadio() {
        return supportXMLY();
    }

    public boolean supportThirdApp() {
        return !Config.isSdk() || sdkConfig.supportThirdApp();
    }

    public boolean supportQQMusic() {
        return !Config.isSdk() || sdkConfig.supportQQMusic();
    }

    public boolean supportWakeUp() {
        return Config.isSdk() && sdkConfig.supportWakeUp();
    }

    public int supportNaviMode() {
        return sdkConfig.supportNaviMode();
    }

    /**
     * The navi modes handed to the navi data manager (bits of SdkDispatcher.NAVI_MODE_TYPE_*).
     */
    public int getNaviMode() {
        return sdkConfig.supportNaviMode();
    }

    public boolean supportCarStatusBar() {
        return !Config.isSdk() || sdkConfig.supportCarStatusBar();
    }

    /**
     * Themes come from the store only where the theme setting is offered and the user can log in.
     */
    public boolean supportThemeStore(@NonNull Context context) {
        return supportSettingTheme() && supportLogin();
    }

    /**
     * Phone notices (calls, messages, music) shown on the car at all.
     */
    public boolean supportMessageByLocal() {
        return !Config.isSdk() || sdkConfig.supportNiMessageNotice() != 0;
    }

    public boolean supportNetShare() {
        return !Config.isSdk() || sdkConfig.supportNetShare();
    }

    public boolean supportBluetoothVoice() {
        return Config.isSdk() && sdkConfig.supportBluetoothVoice();
    }

    public boolean supportUseHelp() {
        return !Config.isSdk() || sdkConfig.supportUseHelp();
    }

    public boolean supportTrueBle() {
        return Config.isSdk() && sdkConfig.supportTrueBle();
    }

    public boolean supportQuitMirror() {
        return Config.isSdk() && sdkConfig.supportQuitMirror();
    }

    public boolean supportPhoneSpeech() {
        return !Config.isSdk() || sdkConfig.supportPhoneSpeech();
    }

    public int supportNiMessageNotice() {
        return sdkConfig.supportNiMessageNotice();
    }

    public boolean supportNavi() {
        return !Config.isSdk() || sdkConfig.supportNavi();
    }

    public boolean supportLogin() {
        return !Config.isSdk() || sdkConfig.supportLogin();
    }

    public boolean supportEcSetting() {
        return !Config.isSdk() || sdkConfig.supportEcSetting();
    }

    public boolean supportAntiDisconnection() {
        return Config.isSdk() && sdkConfig.supportAntiDisconnection();
    }

    public boolean supportWeather() {
        return !Config.isSdk() || sdkConfig.supportWeather();
    }

    public boolean supportWakeUpViaPhoneMic() {
        return Config.isSdk() && sdkConfig.supportWakeUpViaPhoneMic();
    }

    public boolean supportSettingTheme() {
        return !Config.isSdk() || sdkConfig.supportSettingTheme();
    }

    public boolean supportScreenMirror() {
        return !Config.isSdk() || sdkConfig.supportScreenMirror();
    }

    public boolean supportOtaUpdateAllOnly() {
        return Config.isSdk() && sdkConfig.supportOtaUpdateAllOnly();
    }

    public boolean supportHUD() {
        return !Config.isSdk() || sdkConfig.supportHUD();
    }

    public boolean supportCarSlideBar() {
        return !Config.isSdk() || sdkConfig.supportCarSlideBar();
    }

    public boolean isSupportCheckMapPSN() {
        return Config.isSdk() && sdkConfig.isSupportCheckMapPSN();
    }

    public boolean isShowPoiSelectOnNi() {
        return Config.isSdk() && sdkConfig.isShowPoiSelectOnNi();
    }

    public boolean isProviderAmapKey() {
        return Config.isSdk() && sdkConfig.isProviderAmapKey();
    }

    public boolean supportWechatSendDestination() {
        return !Config.isSdk() || sdkConfig.supportWechatSendDestination();
    }

    public boolean supportSettingWallpaper() {
        return !Config.isSdk() || sdkConfig.supportSettingWallpaper();
    }

    public boolean supportPersonalizedWallpaper() {
        return !Config.isSdk() || sdkConfig.supportPersonalizedWallpaper();
    }

    public boolean supportMoreApp() {
        return !Config.isSdk() || sdkConfig.supportMoreApp();
    }

    public boolean supportDisconnection() {
        return Config.isSdk() && sdkConfig.supportDisconnection();
    }

    public boolean supportCarRecorder() {
        return !Config.isSdk() || sdkConfig.supportCarRecorder();
    }

    public boolean supportBrowser() {
        return !Config.isSdk() || sdkConfig.supportBrowser();
    }

    public boolean supportBluetoothShade() {
        return !Config.isSdk() || sdkConfig.supportBluetoothShade();
    }

    /**
     * Cruising without a destination is the aimless mode.
     */
    public boolean supportAutoCruise() {
        return supportAutoAimless();
    }

    public boolean supportAutoAimless() {
        return !Config.isSdk() || sdkConfig.supportAutoAimless();
    }

    /**
     * The speech engine (-1: none).
     */
    public int getSpeechEngine() {
        return sdkConfig.getSpeechEngine();
    }

    // ---- third-party keys ----

    @Nullable
    private EcThirdKeyConfig thirdKey() {
        EcConfigData data = sdkConfig.getPrivateEcConfig();
        return data != null ? data.getThirdKey() : null;
    }

    @NonNull
    public String getXmlyKey() {
        EcThirdKeyConfig thirdKey = thirdKey();
        return thirdKey != null && thirdKey.getXmlyKey() != null ? thirdKey.getXmlyKey() : "";
    }

    @NonNull
    public String getXmlySecret() {
        EcThirdKeyConfig thirdKey = thirdKey();
        return thirdKey != null && thirdKey.getXmlySecret() != null ? thirdKey.getXmlySecret() : "";
    }

    /**
     * The config's Tencent talk app id, else the dispatch's; 0 when neither has one.
     */
    public int getTencentTalkAppId() {
        EcThirdKeyConfig thirdKey = thirdKey();
        if (thirdKey != null && thirdKey.getTencentTalkAppId() != 0) {
            return thirdKey.getTencentTalkAppId();
        }
        Integer appId = sdkConfig.getTencentAppId();
        return appId != null ? appId : 0;
    }

    @Nullable
    public String getTencentTalkAppSecret() {
        EcThirdKeyConfig thirdKey = thirdKey();
        if (thirdKey != null && !TextUtils.isEmpty(thirdKey.getTencentTalkAppSecret())) {
            return thirdKey.getTencentTalkAppSecret();
        }
        return sdkConfig.getTencentAppKey();
    }

    @NonNull
    public String getQQMusicAppId() {
        EcThirdKeyConfig thirdKey = thirdKey();
        QQMusic qqMusic = thirdKey != null ? thirdKey.getQqMusic() : null;
        return qqMusic != null && qqMusic.getAppId() != null ? qqMusic.getAppId() : "";
    }

    @NonNull
    public String getQQMusicScheme() {
        EcThirdKeyConfig thirdKey = thirdKey();
        return thirdKey != null && thirdKey.getQqMusicScheme() != null ? thirdKey.getQqMusicScheme() : "";
    }

    /**
     * The home widget order of the key config's UI, null when it sets none.
     */
    @Nullable
    public List<String> getHomeWidgetSort() {
        EcUiConfig ui = sdkConfig.getUiConfig();
        return ui != null ? ui.getHomeWidgetSort() : null;
    }

    // ---- H5 pages of the current environment ----

    @NonNull
    private static String h5(@NonNull String page) {
        Environment environment = Config.get().getEnvironment();
        String base = environment != null ? environment.getUrlH5() : null;
        return (base == null ? "" : base) + "/" + page;
    }

    @NonNull
    public String getUserAgreement() {
        return h5("userAgreement");
    }

    @NonNull
    public String getUserPrivacyPolicy() {
        return h5("privacyPolicy");
    }

    @NonNull
    public String getCollectedInformationManifestAddress() {
        return h5("collectedInformationManifest");
    }

    @NonNull
    public String getSharedInformationManifestAddress() {
        return h5("sharedInformationManifest");
    }

    @NonNull
    public String getPermissionRequestUsedAddress() {
        return h5("permissionRequestUsed");
    }

    @NonNull
    public String getThreedSdkDirAddress() {
        return h5("thirdSdkDir");
    }

    @NonNull
    public String getShareLogUrl() {
        return h5("shareLog");
    }
}
