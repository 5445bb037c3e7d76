package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.debug.Environment;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.sdk_communication.EcSdkManager;
import net.fennora.sytaren.utils.L;

/**
 * Forwards every build-config query to a class named after this one plus "Impl"
 * (net.fennora.sytaren.bridge.BuildConfigBridgeImpl), loaded by reflection. When that class cannot
 * be loaded, queries answer null, false, 0 (-1 for the speech engine) and permission-gated tasks
 * are not run. The SDK config and the environment type chosen at start-up are kept here for the
 * Impl to read.
 */
public class BuildConfigBridge implements BuildConfigBridgeInterface {
    private static final String TAG = "BuildConfigBridge";
    private static volatile BuildConfigBridgeInterface sInstance;
    @Nullable
    private static EcSdkManager.Config sConfig;
    @NonNull
    private static EnvironmentType sEnvironmentType = EnvironmentType.ONLINE;
    private BuildConfigBridgeInterface mImpl;

    public static BuildConfigBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (BuildConfigBridge.class) {
                if (sInstance == null) {
                    sInstance = new BuildConfigBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * SDK 初始化时传入的配置
     */
    public static void setConfig(@Nullable EcSdkManager.Config config) {
        sConfig = config;
    }

    @Nullable
    public static EcSdkManager.Config getConfig() {
        return sConfig;
    }

    /**
     * 调试设置中选择的服务器环境
     */
    public static void setEnvironmentType(@NonNull EnvironmentType type) {
        sEnvironmentType = type;
    }

    @NonNull
    public static EnvironmentType getEnvironmentType() {
        return sEnvironmentType;
    }

    public BuildConfigBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (BuildConfigBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public Environment getEnvironment() {
        if (mImpl != null) {
            return mImpl.getEnvironment();
        }
        return null;
    }

    @Override
    public boolean isSdk() {
        if (mImpl != null) {
            return mImpl.isSdk();
        }
        return false;
    }

    @Override
    public boolean isPipeSdk() {
        if (mImpl != null) {
            return mImpl.isPipeSdk();
        }
        return false;
    }

    @Override
    public boolean isVivo() {
        if (mImpl != null) {
            return mImpl.isVivo();
        }
        return false;
    }

    @Override
    public boolean isNeutral() {
        if (mImpl != null) {
            return mImpl.isNeutral();
        }
        return false;
    }

    @Override
    public boolean isLHU() {
        if (mImpl != null) {
            return mImpl.isLHU();
        }
        return false;
    }

    @Override
    public boolean isFord() {
        if (mImpl != null) {
            return mImpl.isFord();
        }
        return false;
    }

    @Override
    public boolean isMotoOrEasyRide() {
        if (mImpl != null) {
            return mImpl.isMotoOrEasyRide();
        }
        return false;
    }

    @Override
    public boolean isMotoTool() {
        if (mImpl != null) {
            return mImpl.isMotoTool();
        }
        return false;
    }

    @Override
    public boolean isPxcFloatMirror() {
        if (mImpl != null) {
            return mImpl.isPxcFloatMirror();
        }
        return false;
    }

    @Override
    public boolean isOnlySupportMirror() {
        if (mImpl != null) {
            return mImpl.isOnlySupportMirror();
        }
        return false;
    }

    @Override
    public boolean supportFrontMirror() {
        if (mImpl != null) {
            return mImpl.supportFrontMirror();
        }
        return false;
    }

    @Override
    public boolean isSdkSupportStandardBluetoothEc() {
        if (mImpl != null) {
            return mImpl.isSdkSupportStandardBluetoothEc();
        }
        return false;
    }

    @Override
    public boolean supportBlueToothVoice() {
        if (mImpl != null) {
            return mImpl.supportBlueToothVoice();
        }
        return false;
    }

    @Override
    public boolean supportCircleSlideSpeech() {
        if (mImpl != null) {
            return mImpl.supportCircleSlideSpeech();
        }
        return false;
    }

    @Override
    public boolean locationNeedAddress() {
        if (mImpl != null) {
            return mImpl.locationNeedAddress();
        }
        return false;
    }

    @Override
    public String getBuildType() {
        if (mImpl != null) {
            return mImpl.getBuildType();
        }
        return null;
    }

    @Override
    public String getBuildHash() {
        if (mImpl != null) {
            return mImpl.getBuildHash();
        }
        return null;
    }

    @Override
    public String getXProject() {
        if (mImpl != null) {
            return mImpl.getXProject();
        }
        return null;
    }

    @Override
    public String getHttpPassword() {
        if (mImpl != null) {
            return mImpl.getHttpPassword();
        }
        return null;
    }

    @Override
    public int getSdkSpeechEngine() {
        if (mImpl != null) {
            return mImpl.getSdkSpeechEngine();
        }
        return -1;
    }

    @Override
    public int getProjectionType() {
        if (mImpl != null) {
            return mImpl.getProjectionType();
        }
        return 0;
    }

    @Override
    public void runOnP2PScanPermissionGrant(Runnable runnable) {
        if (mImpl != null) {
            mImpl.runOnP2PScanPermissionGrant(runnable);
        }
    }

    @Override
    public void runOnConnectDevicePermissionGrant(Runnable runnable) {
        if (mImpl != null) {
            mImpl.runOnConnectDevicePermissionGrant(runnable);
        }
    }
}
