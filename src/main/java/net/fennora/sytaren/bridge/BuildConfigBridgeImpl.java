package net.fennora.sytaren.bridge;

import android.Manifest;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.Environment;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.BuildConfig;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 构建配置的实现，由 BuildConfigBridge 反射加载。
 * 渠道判断取 preInit 记下的 flavor（Config），构建类型和版本号取 SDK 模块的 BuildConfig，蓝牙语音和语音引擎取 key 配置。
 * 服务器环境为调试设置中选择的类型；本构建没有配置各环境的服务器地址，地址为空，请求地址由 HttpConstants.chooseBaseUrl 决定。
 */
public class BuildConfigBridgeImpl implements BuildConfigBridgeInterface {
    private static final String TAG = "BuildConfigBridgeImpl";

    // 本构建没有打开的构建开关，和 BuildConfig 的字段一样是构建时定下的常量
    private static final boolean PXC_FLOAT_MIRROR = false;
    private static final boolean SDK_STANDARD_BLUETOOTH_EC = false;
    private static final boolean CIRCLE_SLIDE_SPEECH = false;
    private static final boolean LOCATION_NEED_ADDRESS = false;

    private Environment environment;

    @Override
    public synchronized Environment getEnvironment() {
        EnvironmentType type = BuildConfigBridge.getEnvironmentType();
        if (environment == null || environment.getType() != type) {
            try {
                environment = new Environment(new JSONObject().put("type", type.value()).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return environment;
    }

    @Override
    public boolean isSdk() {
        return Config.isSdk();
    }

    @Override
    public boolean isPipeSdk() {
        return Config.isPipeSdk();
    }

    @Override
    public boolean isVivo() {
        return Config.isVivo();
    }

    @Override
    public boolean isNeutral() {
        return Config.isNeutral();
    }

    @Override
    public boolean isLHU() {
        return Config.isLHU();
    }

    @Override
    public boolean isFord() {
        return Config.isFord();
    }

    @Override
    public boolean isMotoOrEasyRide() {
        return Config.isMotoOrEasyRide();
    }

    @Override
    public boolean isMotoTool() {
        return Config.isMotorTool();
    }

    @Override
    public boolean isPxcFloatMirror() {
        return PXC_FLOAT_MIRROR;
    }

    @Override
    public boolean isOnlySupportMirror() {
        return Config.isOnlySupportMirror();
    }

    @Override
    public boolean supportFrontMirror() {
        return Config.supportFrontMirror();
    }

    @Override
    public boolean isSdkSupportStandardBluetoothEc() {
        return SDK_STANDARD_BLUETOOTH_EC;
    }

    @Override
    public boolean supportBlueToothVoice() {
        return KeyConfig.get().supportBluetoothVoice();
    }

    @Override
    public boolean supportCircleSlideSpeech() {
        return CIRCLE_SLIDE_SPEECH;
    }

    @Override
    public boolean locationNeedAddress() {
        return LOCATION_NEED_ADDRESS;
    }

    @Override
    public String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    @Override
    public String getBuildHash() {
        return BuildConfig.GIT_HASH;
    }

    @Override
    public String getXProject() {
        return KeyConfig.sdkConfig().getTalkieProject();
    }

    /**
     * 本构建没有配置接口签名密码
     */
    @Override
    public String getHttpPassword() {
        return null;
    }

    @Override
    public int getSdkSpeechEngine() {
        return KeyConfig.get().getSpeechEngine();
    }

    /**
     * 设置中记录的投屏方式（KEY_SELECT_PROJECTION_SCREEN_TYPE_62），未记录时为标准投屏
     */
    @Override
    public int getProjectionType() {
        return SpUtil.getInt(MainApplication.getInstance(), "KEY_SELECT_PROJECTION_SCREEN_TYPE_62",
                net.fennora.sytaren.common.base.ProjectionType.STANDARD.value());
    }

    /**
     * Wi-Fi 直连扫描需要附近设备权限（Android 13 起）或精确定位权限，未授予时不执行
     */
    @Override
    public void runOnP2PScanPermissionGrant(Runnable runnable) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.NEARBY_WIFI_DEVICES : Manifest.permission.ACCESS_FINE_LOCATION;
        runWhenGranted(permission, runnable);
    }

    /**
     * 连接设备需要蓝牙连接权限（Android 12 起），未授予时不执行
     */
    @Override
    public void runOnConnectDevicePermissionGrant(Runnable runnable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            runnable.run();
            return;
        }
        runWhenGranted(Manifest.permission.BLUETOOTH_CONNECT, runnable);
    }

    private void runWhenGranted(String permission, Runnable runnable) {
        if (PermissionCheck.checkPermissionGrant(permission)) {
            runnable.run();
        } else {
            L.w(TAG, "permission not granted: " + permission);
        }
    }
}
