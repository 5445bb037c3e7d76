/*
 * Routes every BleProtocolBridgeInterface call to an implementation that is found by reflection
 * when the object is built, so the protocol handlers are optional at run time. getImpl lazily
 * creates one shared instance. The constructor loads the class named after this one with an Impl
 * suffix and keeps it in mImpl. If that load fails, mImpl stays null, every void method does
 * nothing and getBleChannel returns its fallback.
 */
package net.fennora.sytaren.bridge;

import android.util.Log;

import java.util.HashMap;

public class BleProtocolBridge implements BleProtocolBridgeInterface {
    private static final String TAG = "BleNewBridge";
    /**
     * Set only in the constructor. It is null when the Impl class could not be loaded, built or
     * cast.
     */
    private BleProtocolBridgeInterface mImpl;
    /**
     * Volatile so that the double-checked locking in getImpl hands other threads a fully
     * constructed instance.
     */
    private static volatile BleProtocolBridgeInterface sInstance = null;

    /**
     * The outer null check skips locking once the instance exists. The inner one, inside the lock,
     * stops two racing threads from each building an instance.
     */
    public static BleProtocolBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (BleProtocolBridge.class) {
                if (sInstance == null) {
                    sInstance = new BleProtocolBridge();
                }
            }
        }
        return sInstance;
    }

    public BleProtocolBridge() {
        // For this class the name resolves to net.fennora.sytaren.bridge.BleProtocolBridgeImpl.
        String name = getClass().getName() + "Impl";
        try {
            // newInstance needs an accessible no-argument constructor. A missing class, a failing
            // constructor or a class that does not implement the interface all land in the catch,
            // which only logs.
            mImpl = (BleProtocolBridgeInterface) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e(TAG, String.format("not support %s", name));
        }
    }

    @Override
    public void onReceiveSyncTime() {
        if (mImpl != null) {
            mImpl.onReceiveSyncTime();
        }
    }

    @Override
    public void onReceiveQueryWeather() {
        if (mImpl != null) {
            mImpl.onReceiveQueryWeather();
        }
    }

    @Override
    public void onReceiveQueryAltitude() {
        if (mImpl != null) {
            mImpl.onReceiveQueryAltitude();
        }
    }

    @Override
    public void onReceiveLocation() {
        if (mImpl != null) {
            mImpl.onReceiveLocation();
        }
    }

    @Override
    public void onReceiveVanReportSupportMode() {
        if (mImpl != null) {
            mImpl.onReceiveVanReportSupportMode();
        }
    }

    /**
     * The map is passed on unchanged.
     */
    @Override
    public void onReceiveVan(HashMap<Byte, Integer> map) {
        if (mImpl != null) {
            mImpl.onReceiveVan(map);
        }
    }

    @Override
    public void onReceiveConsumeOilHistory(String json) {
        if (mImpl != null) {
            mImpl.onReceiveConsumeOilHistory(json);
        }
    }

    @Override
    public void onReceiveAppMessageConfig(boolean isShowType, boolean isCallEnable, boolean isInitType, boolean isDestType) {
        if (mImpl != null){
            mImpl.onReceiveAppMessageConfig(isShowType, isCallEnable, isInitType, isDestType);
        }
    }

    @Override
    public void onReceiveCallConfig(boolean callEnable) {
        if (mImpl != null){
            mImpl.onReceiveCallConfig(callEnable);
        }
    }

    @Override
    public void onBleHandShakeResponse(String bleName, boolean supportBuildNet) {
        if (mImpl != null) {
            mImpl.onBleHandShakeResponse(bleName, supportBuildNet);
        }
    }

    @Override
    public void onBuildNetUsePhoneAp() {
        if (mImpl != null) {
            mImpl.onBuildNetUsePhoneAp();
        }
    }

    @Override
    public void onBuildNetUsePhoneAp(int count) {
        if (mImpl != null) {
            mImpl.onBuildNetUsePhoneAp(count);
        }
    }

    @Override
    public void onBuildNetNeedPhoneBuild(String ssid) {
        if (mImpl != null) {
            mImpl.onBuildNetUsePhoneAp();
        }
    }

    @Override
    public void onBuildNetSucceed(String ssid) {
        if (mImpl != null) {
            mImpl.onBuildNetSucceed(ssid);
        }
    }

    @Override
    public void onBuildNetAuthPending(String message) {
        if (mImpl != null) {
            mImpl.onBuildNetAuthPending(message);
        }
    }

    @Override
    public void onBuildNetAuthFail(String message) {
        if (mImpl != null) {
            mImpl.onBuildNetAuthFail(message);
        }
    }

    @Override
    public void onReceiveEcBtpNotifyCarNetInfo(String json) {
        if (mImpl != null) {
            mImpl.onReceiveEcBtpNotifyCarNetInfo(json);
        }
    }

    @Override
    public void onReceiveQueryTime() {
        if (mImpl != null) {
            mImpl.onReceiveQueryTime();
        }
    }

    @Override
    public void onReceiveQueryWeatherNew() {
        if (null != mImpl) {
            mImpl.onReceiveQueryWeatherNew();
        }
    }

    @Override
    public void onReceiveQueryGps() {
        if (null != mImpl) {
            mImpl.onReceiveQueryGps();
        }
    }

    @Override
    public void onReceiveNaviHud(boolean forward, int distance, int status) {
        if (null != mImpl) {
            mImpl.onReceiveNaviHud(forward, distance, status);
        }
    }

    /**
     * Like every other forwarding method, init does nothing without an implementation, so callers
     * get no error when the Impl class is absent.
     */
    @Override
    public void init() {
        if (null != mImpl) {
            mImpl.init();
        }
    }

    @Override
    public void onDeviceConnected() {
        if (null != mImpl) {
            mImpl.onDeviceConnected();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        if (null != mImpl) {
            mImpl.onDeviceDisconnected();
        }
    }

    @Override
    public String getBleChannel() {
        if (null != mImpl) {
            return mImpl.getBleChannel();
        }
        // Without an implementation the channel is an empty string.
        return "";
    }

    @Override
    public void verifyResult(boolean success, String message) {
        if (null != mImpl) {
            mImpl.verifyResult(success, message);
        }
    }

    @Override
    public void onReceiveCreateVirtualView(String json) {
        if (null != mImpl) {
            mImpl.onReceiveCreateVirtualView(json);
        }
    }

    @Override
    public void onReceiveDestroyVirtualView() {
        if (null != mImpl) {
            mImpl.onReceiveDestroyVirtualView();
        }
    }
}
