/*
 * Holds per-customer configuration from a response (logo, customer info, background pictures,
 * named switches, home widgets, portrait apps and a driving-mode app list) and turns it into
 * feature decisions. Most checks go through isSwitchOpen or getSwitchValue, which look up a named
 * entry in customer_settings and fall back to a default when the list or entry is missing. Many
 * decisions also depend on build flags in Config, on KeyConfig in SDK builds, and on what
 * NaviBridge and BMapBridge report, so one response can give different answers per build.
 * getHomePageMode combines these with a stored preference and the mode reported by LauncherUtils.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.httpapi.model.BackgroundImage;
import net.fennora.sytaren.common.httpapi.model.CustomInfo;
import net.fennora.sytaren.common.httpapi.model.CustomSwitch;
import net.fennora.sytaren.common.httpapi.model.HomeWidget;
import net.fennora.sytaren.common.httpapi.model.LogoInfo;
import net.fennora.sytaren.common.httpapi.model.PortAppInfo;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LauncherUtils;
import net.fennora.sytaren.utils.SpUtil;

public class CustomMadeResponse {

    private LogoInfo logo_info;
    private CustomInfo customer_info;
    private List<BackgroundImage> background_pic;
    private List<CustomSwitch> customer_settings;
    private List<HomeWidget> components;
    private List<PortAppInfo> portrait_applications;

    /**
     * May be null when absent from the response. Only the nested getters guard against null, so a
     * caller of getDrivingModeAppWhiteList has to check the result itself.
     */
    private DrivingModeAppWhiteList driving_mode_app_white_list;

    public static final String FORCE_LANDSCAPE = "forceLandscape";
    public static final String KEY_SHOW_WEATHER = "weatherShow";
    public static final String KEY_SHOW_GAME = "gameShow";
    public static final String KEY_SIDEBAR = "sidebar";
    public static final String KEY_SUPPORT_NAVI = "navi";
    public static final String KEY_SUPPORT_NAVI_CATEGORY = "naviCategory";
    public static final String KEY_SHOW_BROWSE = "webBrowser";
    public static final String WIFI_CONTROLLER_NOTICE = "wifiController";
    public static final String BLUETOOTH_NOTICE = "bluetoothNotice";
    public static final String BLUETOOTH_AUTO_START = "bluetoothConnection";
    public static final String WECHAT_NOTICE = "weChat";
    public static final String WECHAT_VOICE = "weChatVoice";
    public static final String SWITCH_OPEN = "1"; //0为关闭，1为开启
    public static final String SWITCH_CLOSE = "0"; //0为关闭，1为开启
    public static final String KEY_DISCLAIMERURL = "disclaimerUrl";
    public static final String DEFAULT_URL_TWINSAPCE = "https://storage.example/file/twinspace/disclaimers.html";
    public static final String THIRD_PARTY_LANDSCAPE = "thirdPartyLandscape";

    public static final String JOVI_CARD = "joviCard";
    private static final String KEY_QQ_MUSIC = "onlineMusic";
    public static final String KEY_SUPPORT_MODE = "mode";
    private static final String KEY_TWIN_SPACE = "twinSpace";

    public static final String KEY_WAKE_UP_WORD = "wakeUpWord";

    private static final String KEY_SPEECH_FEATURE = "speechFeature";

    public static final boolean DEFAULT_TRUE = true;
    public static final boolean DEFAULT_FALSE = false;

    public static final String KEY_TOP_BANNER = "topBanner";
    public static final String KEY_SUB_TOP_BANNER = "subTopBanner";
    public static final String KEY_TELEPHONE = "telephone";

    public static final String KEY_DESKTOP_LOGO = "desktop_icon";

    public static final String KEY_POLYMERIZE = "polymerize";

    public static final String KEY_FISHING_GAME = "fishingGame";

    public static final String KEY_TALKIE = "talkie";

    public static final String KEY_HOME_WIDGET_SP_NAME = "home_widget_sp_key";

    public static final String KEY_QUIT_MIRROR = "quitMirror";

    private static final String KEY_MIRROR_LANDSCAPE = "mirrorLandscape";

    /**
     * Both getters replace a null list with Collections.emptyList(), so callers can iterate
     * without null checks. That empty list is immutable, so adding to it throws.
     */
    public static class DrivingModeAppWhiteList {
        private List<String> browser;
        private List<String> mirror;

        @NonNull
        public List<String> getBrowser() {
            if (browser != null) return browser;
            return Collections.emptyList();
        }

        @NonNull
        public List<String> getMirror() {
            if (mirror != null) return mirror;
            return Collections.emptyList();
        }
    }

    public LogoInfo getLogo_info() {
        return logo_info;
    }

    public CustomInfo getCustomer_info() {
        return customer_info;
    }

    public List<BackgroundImage> getBackground_pic() {
        return background_pic;
    }

    public List<CustomSwitch> getCustomer_settings() {
        return customer_settings;
    }

    public List<HomeWidget> getComponents() {
        return components;
    }

    public List<PortAppInfo> getPortrait_applications() {
        return portrait_applications;
    }

    /**
     * Reads the configured home page type from the SDK config; getHomePageMode uses it as the
     * fixed mode in SDK builds.
     */
    private int getHomePageTypeByConfig(){
        return KeyConfig.sdkConfig().getHomePageType();
    }

    /**
     * Returns 0 for any Activity context. Otherwise it picks a mode from the build type, the
     * stored sp_setting_launcher_change flag, the LauncherUtils mode and navigation support. 0 is
     * also the fallback for every branch that does not return early.
     */
    public int getHomePageMode(Context context) {
        if (context instanceof Activity) {
            return 0;
        }
        if (Config.isSdk()) {
            boolean isMoving = SpUtil.getBoolean(context, "sp_setting_launcher_change", false);
            int currentMode = LauncherUtils.getInstance().getCurrentMode(context);
            int literalMode = getHomePageTypeByConfig();
            // Unless the stored flag is set, the configured type replaces the LauncherUtils mode;
            // for example, config 1 with the flag false gives 1 whatever LauncherUtils reports.
            if (!isMoving) {
                currentMode = literalMode;
            }
            // Mode 1 falls back to 2 when neither navigation kind is supported, so config 1, flag
            // false and no navigation give 2.
            if (currentMode == 1 && !supportNavi() && !supportBaiduNavi()) {
                currentMode = 2;
            }
            // The computed mode is returned only when the configured type is not 0, and is not -1
            // unless the flag is set. Config -1 with the flag false reaches the final return 0,
            // while config -1 with the flag true returns the LauncherUtils mode.
            if (literalMode != 0 && (literalMode != -1 || isMoving)) {
                return currentMode;
            }
        } else {
            boolean isMoving = SpUtil.getBoolean(context, "sp_setting_launcher_change", false);
            int currentMode = LauncherUtils.getInstance().getCurrentMode(context);
            // Non-SDK builds pick a non-zero mode only when the polymerize switch is on, which is
            // also the default when the entry is absent; otherwise control reaches return 0.
            if (isSwitchOpen(KEY_POLYMERIZE, true)) {
                // Without the stored flag the mode is forced to 1 before the navigation check.
                if (!isMoving) {
                    currentMode = 1;
                }
                if (currentMode == 1 && !supportNavi() && !supportBaiduNavi()) {
                    currentMode = 2;
                }

                // Channels other than WL return the result of the 1-to-2 fallback unchanged.
                if (!ChannelUtil.isWLChannel(context)) {
                    return currentMode;
                }

                // In the WL channel, mode 2 is turned back into 1, and with no navigation support
                // the result is 0 instead. With the flag false and no navigation the value goes
                // from 1 to 2 to 1, and then 0 is returned.
                if (currentMode == 2) {
                    currentMode = 1;
                }

                if (!supportNavi() && !supportBaiduNavi()) {
                    return 0;
                }
                return currentMode;
            }
        }
        return 0;
    }

    /**
     * Always returns false whatever the context; isPolymerize2 gives the mode-based answer.
     */
    @Deprecated
    public boolean isPolymerize(Context context) {
        return false;
    }

    /**
     * True whenever getHomePageMode yields a non-zero mode, so it is always false for an Activity
     * context.
     */
    public boolean isPolymerize2(Context context) {
        return getHomePageMode(context) != 0;
    }

    public boolean isForceLandscapeSwitchOpen() {
        return isSwitchOpen(FORCE_LANDSCAPE, false);
    }

    /**
     * Each of these wrappers fixes the default used when its switch is absent. For example,
     * topBanner, telephone and bluetoothNotice default to on, while most others default to off. A
     * present entry counts as on only when its value is "1".
     */
    public boolean showTopBanner() {
        return isSwitchOpen(KEY_TOP_BANNER, true);
    }

    public boolean showSubTopBanner() {
        return isSwitchOpen(KEY_SUB_TOP_BANNER, false);
    }

    public boolean isTelephoneOpen() {
        return isSwitchOpen(KEY_TELEPHONE, true);
    }

    public boolean isWeatherOpen() {
        return isSwitchOpen(KEY_SHOW_WEATHER, false);
    }

    public boolean isGameOpen() {
        return isSwitchOpen(KEY_SHOW_GAME, false);
    }

    public boolean isWifiControllerSwitchOpen() {
        return isSwitchOpen(WIFI_CONTROLLER_NOTICE, false);
    }

    public boolean isBlueToothSwitchOpen() {
        return isSwitchOpen(BLUETOOTH_NOTICE, true);
    }

    public boolean isAutoStartOpen() {
        return isSwitchOpen(BLUETOOTH_AUTO_START, false);
    }

    public boolean isWeChatSwitchOpen(){
        return isSwitchOpen(WECHAT_NOTICE,false);
    }

    public boolean isWeChatVoiceOpen(){
        return isSwitchOpen(WECHAT_VOICE, false);
    }

    public boolean isTwinSpaceOpen() {
        return isSwitchOpen(KEY_TWIN_SPACE, false);
    }

    /**
     * Returns the raw value of the disclaimerUrl entry, or DEFAULT_URL_TWINSAPCE when the list,
     * the entry or its value is empty.
     */
    public String getKeyDisclaimerurl(){
        return getSwitchValue(KEY_DISCLAIMERURL, DEFAULT_URL_TWINSAPCE);
    }

    public boolean isThirdPartyLandscape() {
        return isSwitchOpen(THIRD_PARTY_LANDSCAPE, false);
    }

    public boolean supportMirrorLandScape(){
        return isSwitchOpen(KEY_MIRROR_LANDSCAPE,true);
    }

    /**
     * In SDK builds navigation needs KeyConfig support and NaviBridge enabled, and then depends on
     * supportNaviMode being non-zero. Outside SDK builds it is false in stand builds. Other builds
     * need the navi switch (default on) and a naviCategory value of "0", which is also the default
     * when that entry is absent.
     */
    public boolean supportNavi() {
        if (Config.isSdk() && !KeyConfig.get().supportNavi()) {
            return false;
        }
        if (NaviBridge.getImpl().enableNavi()) {
            if (Config.isSdk()) {
                return KeyConfig.get().supportNaviMode() != 0;
            }
            if (Config.isStand()) {
                return false;
            }
            boolean naviSupport = isSwitchOpen(KEY_SUPPORT_NAVI, true);
            // For example, naviCategory "1" makes this false while supportBaiduNavi can be true.
            // With no naviCategory entry, each method applies its own default, so both can be
            // true.
            boolean naviCategoryGD = getSwitchValue(KEY_SUPPORT_NAVI_CATEGORY, "0").equals("0");
            L.d("CustomMadeResponse ", "supportNavi:" + naviSupport + ", naviCategoryGD" + ":" + naviCategoryGD);
            return naviSupport && naviCategoryGD;
        }

        return false;
    }

    /**
     * Requires BMapBridge enabled in every build. SDK builds then defer to
     * NaviBridge.isSupportBaidu and stand builds return true. Other builds need the navi switch on
     * and a naviCategory of "1", which is the default when absent.
     */
    public boolean supportBaiduNavi() {
        if (Config.isSdk() && !BMapBridge.get().enableBMap()) {
            return false;
        }
        if (BMapBridge.get().enableBMap()) {
            if (Config.isSdk()) {
                return NaviBridge.getImpl().isSupportBaidu();
            } else {
                if (Config.isStand()) {
                    return true;
                }
                boolean naviSupport = isSwitchOpen(KEY_SUPPORT_NAVI, true);
                boolean naviCategoryBD = getSwitchValue(KEY_SUPPORT_NAVI_CATEGORY, "1").equals("1");
                L.d("CustomMadeResponse ", "supportBaiduNavi:" + naviSupport + ", naviCategoryBD" + ":" + naviCategoryBD);
                return naviSupport && naviCategoryBD;
            }
        }
        return false;
    }

    /**
     * NaviBridge can turn weather off in every build. Past that, SDK builds use KeyConfig, and
     * neutral builds show weather only when weatherShow is explicitly "1". Other builds show it
     * unless the entry exists with another value, unlike isWeatherOpen, which defaults to off
     * everywhere.
     */
    public boolean supportWeather() {
        if (!NaviBridge.getImpl().enableWeather()) return false;
        if (Config.isSdk())
            return KeyConfig.get().supportWeather();
        else if (Config.isNeutral()) {
            return isSwitchOpen(KEY_SHOW_WEATHER, false);
        }
        return isSwitchOpen(KEY_SHOW_WEATHER, true);
    }

    /**
     * SDK builds ignore the webBrowser switch and use KeyConfig; other builds need that switch
     * explicitly set to "1".
     */
    public boolean supportBrowse() {
        if (Config.isSdk()) {
            return KeyConfig.get().supportBrowser();
        }
        return isSwitchOpen(KEY_SHOW_BROWSE, false);
    }

    public boolean supportQQMusic() {
        return isSwitchOpen(KEY_QQ_MUSIC, true);
    }

    public boolean supportMode() {
        return isSwitchOpen(KEY_SUPPORT_MODE, false);
    }

    /**
     * Parses android_dpi from customer_info as an int. A missing customer_info, a null value or
     * non-numeric text such as "480dpi" gives 0, and the parse failure is only logged.
     */
    public int getDpi() {
        if (customer_info != null) {
            try {
                return Integer.parseInt(customer_info.getAndroid_dpi());
            } catch (Exception e) {
                L.d("CustomMadeResponse", "customer_info.getAndroid_dpi() error");
            }
        }
        return 0;
    }

    /**
     * Returns the value of the first entry whose name equals the key; later duplicates are
     * ignored. A null list, an empty key, an unmatched key or an empty value all give
     * defaultValue, so an explicit empty setting cannot override the default.
     */
    public String getSwitchValue(@NonNull String key, String defaultValue) {
        if (customer_settings == null || TextUtils.isEmpty(key)) return defaultValue;
        for (CustomSwitch customSwitch : customer_settings) {
            if (customSwitch != null && key.equals(customSwitch.getSwitch_name())) {
                if (customSwitch.getSwitch_value().isEmpty()) {
                    return defaultValue;
                }
                return customSwitch.getSwitch_value();
            }
        }
        return defaultValue;
    }

    /**
     * Matches the first entry with this name, as getSwitchValue does. Any value other than "1",
     * including "0", an empty string or null, counts as closed. The default applies only when the
     * list is null, the key is empty or no entry matches.
     */
    public boolean isSwitchOpen(@NonNull String key, boolean defaultValue) {
        if (customer_settings == null || TextUtils.isEmpty(key)) return defaultValue;
        for (CustomSwitch customSwitch : customer_settings) {
            if (customSwitch != null && key.equals(customSwitch.getSwitch_name())) {
                return SWITCH_OPEN.equals(customSwitch.getSwitch_value());
            }
        }
        return defaultValue;
    }

    public boolean isJoviCardOpen() {
        return isSwitchOpen(JOVI_CARD, false);
    }

    public void setBackground_pic(List<BackgroundImage> background_pic) {
        this.background_pic = background_pic;
    }

    public void setComponents(List<HomeWidget> components) {
        this.components = components;
    }

    public void setCustomer_info(CustomInfo customer_info) {
        this.customer_info = customer_info;
    }

    public void setCustomer_settings(List<CustomSwitch> customer_settings) {
        this.customer_settings = customer_settings;
    }

    public void setLogo_info(LogoInfo logo_info) {
        this.logo_info = logo_info;
    }

    public void setPortrait_applications(List<PortAppInfo> portrait_applications) {
        this.portrait_applications = portrait_applications;
    }

    public DrivingModeAppWhiteList getDrivingModeAppWhiteList() {
        return driving_mode_app_white_list;
    }

    /**
     * Builds flagged by isMotorGy or isMotoOrEasyRide always show it. Otherwise it shows for
     * non-Activity contexts, and for an Activity only when showSideBar is false.
     */
    public boolean showNaviBackHome(Context context) {
        if (Config.isMotorGy() || Config.isMotoOrEasyRide())
            return true;
        return !(context instanceof Activity) || !showSideBar(context);
    }

    /**
     * supportVmGongGePage hides the sidebar in every case. SDK builds choose between the phone and
     * car slide bar settings by whether the context is an Activity. Other builds always show it
     * for an Activity and use the sidebar switch, default on, for other contexts.
     */
    public boolean showSideBar(Context context) {
        if (Config.supportVmGongGePage()) return false;
        boolean isSdk = Config.isSdk();
        boolean isActivityCheck = context instanceof Activity;
        if (isSdk) {
            if (isActivityCheck) {
                return KeyConfig.sdkConfig().supportPhoneSlideBar();
            }
            return KeyConfig.get().supportCarSlideBar();
        }
        if (isActivityCheck) {
            return true;
        }
        return isSwitchOpen(KEY_SIDEBAR, true);
    }

    public boolean supportFishingGame() {
        return isSwitchOpen(KEY_FISHING_GAME, false);
    }

    /**
     * With navigation supported, Ford builds return false and other builds read the talkie switch,
     * defaulting to Config.isStand() when absent. Without navigation only SDK builds can return
     * true, through KeyConfig talkie support or through group support with a non-null talkie
     * project. Since && binds tighter than ||, either side alone is enough.
     */
    public boolean isTalkie() {
        if (supportNavi()) {
            if (Config.isFord()) {
                return false;
            }
            return isSwitchOpen(KEY_TALKIE, Config.isStand());
        }
        if (Config.isSdk()) {
            return KeyConfig.get().supportTalkie()
                    || KeyConfig.sdkConfig().supportGroup() && KeyConfig.sdkConfig().getTalkieProject() != null;
        }
        return false;
    }

    public boolean isSpeechFeatureOpen() {
        return isSwitchOpen(KEY_SPEECH_FEATURE, true);
    }

    public boolean isQuitMirrorOpen() {
        return isSwitchOpen(KEY_QUIT_MIRROR, false);
    }
}
