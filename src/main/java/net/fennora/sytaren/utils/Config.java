/*
 * Central build and feature switches. preInit stores the build flavor and hash, sets up the
 * environment and logging, and must run before anything else here, because every flavor check
 * compares against those stored strings (empty until then, so every flavor check is false).
 * Feature queries mostly follow one pattern: in the sdk flavor they read the VM config from
 * KeyConfig, and otherwise, or when that config is null, they fall back to a fixed default.
 * Instance members, reached through the lazy singleton, read the current environment from
 * BuildConfigBridge on each call.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.debug.Environment;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcVmConfig;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;

public class Config {

    /**
     * Lazily built shared instance; get() returns whatever this factory produced on first use.
     */
    public static final Singleton<Config> singleton = new Singleton<Config>() {
        @Override
        public Config create() {
            return new Config();
        }
    };

    /**
     * Flavor string written by preInit; flavor checks compare it against fixed literals with
     * equals, so the exact spelling and leading underscore matter.
     */
    public static String buildFlavor = "";
    public static String buildHash = "";
    @NonNull
    public static Config get() {
        return singleton.get();
    }

    @NonNull
    public static String getBuildFlavor() {
        return buildFlavor;
    }

    @NonNull
    public static String getBuildHash() {
        return buildHash;
    }

    public static boolean isStand() {
        return "_stand".equals(getBuildFlavor());
    }

    public static boolean isFord() {
        return "_ford".equals(getBuildFlavor());
    }

    public static boolean isVM() {
        return "_vm".equals(getBuildFlavor());
    }

    public static boolean isMoto() {
        return "_moto".equals(getBuildFlavor());
    }

    public static boolean isSdk() {
        return "sdk".equals(getBuildFlavor());
    }

    public static boolean isVivo() {
        return "_vivo".equals(getBuildFlavor()) || "_vivoAllChannels".equals(getBuildFlavor());
    }

    public static boolean isBTK01() {
        // Decided by the application id, not by the build flavor.
        return TextUtils.equals(MainApplication.getInstance().getPackageName(), "com.bitech.automotive.teslarear");
    }

    public static boolean isCFMOTO() {
        Context context = MainApplication.getInstance();
        if ("com.lxt.cfmoto.dev".equals(context.getApplicationContext().getPackageName())) {
            return true;
        }
        return "com.lxt.cfmoto".equals(context.getApplicationContext().getPackageName());
    }

    /**
     * Accepts four application ids, including the two isCFMOTO accepts, so a true isCFMOTO always
     * means a true isCFPackage.
     */
    public static boolean isCFPackage() {
        Context context = MainApplication.getInstance();
        if ("com.lxt.cfmoto.dev".equals(context.getApplicationContext().getPackageName())) {
            return true;
        }
        if ("com.lxt.cfmoto".equals(context.getApplicationContext().getPackageName())) {
            return true;
        }
        if ("com.cfmoto.dev".equals(context.getApplicationContext().getPackageName())) {
            return true;
        }
        return "com.cfmoto".equals(context.getApplicationContext().getPackageName());
    }

    public static boolean isMotorTool() {
        return "_moto_tool".equals(getBuildFlavor());
    }

    public static boolean isMotorGy() {
        return "_moto_gy".equals(getBuildFlavor());
    }

    public static boolean isLHU() {
        return "_lhu".equals(getBuildFlavor());
    }

    public static boolean isNeutral() {
        // True for the neutral flavor and for every flavor accepted by the two checks it calls.
        return "_neutral".equals(getBuildFlavor()) || Config.isLHU() || Config.isVivo();
    }

    public static boolean isEasyRide() {
        return "_easyRide".equals(getBuildFlavor());
    }

    public static boolean isMotoOrEasyRide() {
        return isMoto() || isEasyRide();
    }

    public static boolean isPipeSdk() {
        return "pipeSdk".equals(getBuildFlavor());
    }

    public static boolean isSHCarPoc() {
        return true;
    }

    /**
     * True only in the sdk flavor with a non-null VM config whose flag is set; every other case
     * gives false.
     */
    public static boolean supportVmGongGePage() {
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                return config.isSupportVmGongGePage();
            }
        }
        return false;
    }

    /**
     * Order matters: the flavor and hash are stored first so later checks see them, the
     * environment type is pushed to the bridge before the environment is read back, and L.init
     * runs before the log level is set and before the summary line is logged.
     */
    public static void preInit(@NonNull Context context, @NonNull String buildFlavor, @NonNull String buildHash) {
        Config.buildFlavor = buildFlavor;
        Config.buildHash = buildHash;
        BuildConfigBridge.setEnvironmentType(DebugManager.get().getEnvironmentType());
        Environment environment = BuildConfigBridge.getImpl().getEnvironment();
        L.init(context.getApplicationContext());
        L.setLogLevel(DebugManager.get().getWriteLogLevel());
        LogUtil.enableLog(DebugManager.get().isWriteIMLog());
        L.e("Config", String.format("environment:%s, buildFlavor:%s, buildHash:%s, logLevel:%s",
                environment.getType(), Config.buildFlavor, Config.buildHash, DebugManager.get().getWriteLogLevelStr()));
    }

    public static int getDefaultImportAppMaxNum() {
        // Five by default, six for the matching channel or the fixed application id.
        int size = 5;
        if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())) {
            size = 6;
        }
        LogInt.log("getDefaultImportAppMaxNum: ", size, "Config");
        return size;
    }

    public static boolean supportUnInstallAppOnPhone() {
        // Outside the sdk flavor the answer is always true. Inside it, the channel or
        // application-id match returns true at once without logging; otherwise the VM config flag
        // decides, and a null config gives false.
        boolean result = true;
        if (Config.isSdk()) {
            if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())) {
                return true;
            }
            result = false;
            final EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                result = config.isSupportUnInstallAppOnPhone();
            }
        }
        LogBoolean.log("supportUnInstallAppOnPhone: ", result, "Config");
        return result;
    }

    public static boolean isOnlySupportMirror() {
        // True only when all six features are off; turning on any single one makes it false.
        boolean result = !VMBridge.getImpl().supportVM()
                && !CustomMadeManager.config().supportBrowse()
                && !KeyConfig.get().supportLocalMusic()
                && !KeyConfig.get().supportTelephone()
                && !CustomMadeManager.config().supportWeather()
                && !CustomMadeManager.config().supportNavi();
        LogBoolean.log("isOnlySupportMirror: isOpen=true ,result=", result, "Config");
        return result;
    }

    public static boolean onlyStartupVmWhenShowIn() {
        Config.isSdk();
        L.d("Config", "onlyStartupVmWhenShowIn: " + true);
        return true;
    }

    public static boolean supportFrontMirror() {
        boolean result = ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName());
        LogBoolean.log("supportFrontMirror: ", result, "Config");
        return result;
    }


    /**
     * Defaults to false; only an sdk build with a non-null VM config can return true.
     */
    public static boolean supportVmSystemNaviBar() {
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                return config.isSupportSystemNaviBar();
            }
        }
        L.d("Config", "supportVmSystemNaviBar: " + false);
        return false;
    }

    public static boolean supportCustomNaviBar() {
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                return config.isSupportCustomNaviBar();
            }
        }
        L.d("Config", "supportCustomNaviBar: " + false);
        return false;

    }

    /**
     * Unlike the two navigation-bar checks above, the fallback here is true, so non-sdk builds and
     * sdk builds without a VM config both report support.
     */
    public static boolean supportCustomFloatNaviBar() {
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                return config.isSupportCustomFloatNaviBar();
            }
        }
        L.d("Config", "supportCustomFloatNaviBar: " + true);
        return true;

    }

    public static boolean supportCustomStartup() {
        if (Config.isSdk()) {
            return false;
        }
        L.d("Config", "supportCustomStartup: " + false);
        return false;
    }


    /**
     * The multiple-VM debug setting overrides everything and gives false. An sdk build with a VM
     * config uses its flag; all other cases, including an sdk build with a null config, give true.
     */
    public static boolean supportVirtualLauncher() {
        if (DebugManager.get().supportVmMultiple()) {
            return false;
        }
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                return config.isSupportVirtualLauncher();
            }
        }
        //其他的都支持
        return true;

    }

    public static boolean supportVerifyADB() {
        boolean result = false;
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                result = config.isSupportVerifyADB();
            }
        }
        LogBoolean.log("supportVerifyADB: ", result, "Config");
        return result;

    }

    /**
     * Returns false whenever supportVirtualLauncher is true, so the virtual launcher and the VM
     * main icon are never both enabled.
     */
    public static boolean supportVmMainIcon() {
        if (supportVirtualLauncher()) {
            return false;
        }
        if (Config.isSdk()) {
            EcVmConfig config = KeyConfig.sdkConfig().getVmConfig();
            if (config != null) {
                return config.isSupportVmMainIcon();
            }
        }
        final PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        // Outside a configured sdk build, the icon shows when a DA product is connected now or
        // when the last recorded connect type is DA. With nothing recorded, the STANDARD default
        // is used, which is not DA.
        if ((pxcForCar.isConnecting() && pxcForCar.isDAProduct())
                || ConnectType.convertType(SpUtil.getInt(MainApplication.getInstance(), "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value())) == ConnectType.DA) {
            L.d("Config", "supportVmMainIcon: true");
            return true;
        }

        L.d("Config", "supportVmMainIcon: false");
        return false;
    }

    public void destroy() {
    }

    public boolean isStatusColorDark() {
        // Dark status bar colour for every flavor except the stand flavor.
        return !Config.isStand();
    }

    @NonNull
    public Environment getEnvironment() {
        return BuildConfigBridge.getImpl().getEnvironment();
    }

    public boolean isOnline() {
        // Reads the environment again on each call rather than caching it, so it reflects the type
        // preInit passed to the bridge.
        return BuildConfigBridge.getImpl().getEnvironment().getType() == EnvironmentType.ONLINE;
    }

    public boolean isSandbox() {
        return BuildConfigBridge.getImpl().getEnvironment().getType() == EnvironmentType.SANDBOX;
    }

    public Config() {
    }

    public String getAppNameStr(@StringRes int resId) {
        // Uses this app's own name as the format argument.
        return getAppNameStr(resId, (String) AppInfoUtil.getSelfAppName(MainApplication.getInstance()));
    }

    /**
     * Fills the string resource's format argument with the given name; a null or empty name falls
     * back to this app's own name. If the lookup or formatting throws, the error is logged and an
     * empty string is returned.
     */
    public String getAppNameStr(@StringRes int resId, String newAppName) {
        if (TextUtils.isEmpty(newAppName)) {
            newAppName = (String) AppInfoUtil.getSelfAppName(MainApplication.getInstance());
        }

        try {
            return MainApplication.getInstance().getString(resId, newAppName);
        } catch (Exception e) {
            L.e("Config", e);
            return "";
        }
    }
}
