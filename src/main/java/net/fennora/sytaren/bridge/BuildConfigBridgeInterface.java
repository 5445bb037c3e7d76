package net.fennora.sytaren.bridge;

import net.fennora.sytaren.common.debug.Environment;

/**
 * 构建配置（渠道、构建类型、服务器环境、语音引擎、权限时机）桥接接口，实现为 BuildConfigBridgeImpl
 */
public interface BuildConfigBridgeInterface {

    /**
     * 当前服务器环境
     */
    Environment getEnvironment();

    boolean isSdk();

    boolean isPipeSdk();

    boolean isVivo();

    boolean isNeutral();

    boolean isLHU();

    boolean isFord();

    boolean isMotoOrEasyRide();

    boolean isMotoTool();

    boolean isPxcFloatMirror();

    boolean isOnlySupportMirror();

    boolean supportFrontMirror();

    boolean isSdkSupportStandardBluetoothEc();

    boolean supportBlueToothVoice();

    boolean supportCircleSlideSpeech();

    boolean locationNeedAddress();

    String getBuildType();

    String getBuildHash();

    String getXProject();

    String getHttpPassword();

    /**
     * SDK 使用的语音引擎，-1 为不支持
     */
    int getSdkSpeechEngine();

    /**
     * 投屏类型，见 ProjectionType.value()
     */
    int getProjectionType();

    /**
     * 取得 Wi-Fi 直连扫描权限后执行
     */
    void runOnP2PScanPermissionGrant(Runnable runnable);

    /**
     * 取得连接设备权限后执行
     */
    void runOnConnectDevicePermissionGrant(Runnable runnable);
}
