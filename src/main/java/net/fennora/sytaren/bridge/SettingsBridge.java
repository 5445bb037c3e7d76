package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the settings calls to SettingsBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and queries answer false.
 */
public class SettingsBridge implements SettingsBridgeInterface {
    private static final String TAG = "SettingsBridge";
    private static volatile SettingsBridgeInterface sInstance;
    private SettingsBridgeInterface mImpl;

    @NonNull
    public static SettingsBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (SettingsBridge.class) {
                if (sInstance == null) {
                    sInstance = new SettingsBridge();
                }
            }
        }
        return sInstance;
    }

    public SettingsBridge() {
        // Resolves to net.fennora.sytaren.bridge.SettingsBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (SettingsBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean isClearPairing() {
        return mImpl != null ? mImpl.isClearPairing() : false;
    }

    @Override
    public void setClearPairing(boolean clearPairing) {
        if (mImpl != null) {
            mImpl.setClearPairing(clearPairing);
        }
    }

    @Override
    public void onShowFloatButtonSettingChanged(boolean show) {
        if (mImpl != null) {
            mImpl.onShowFloatButtonSettingChanged(show);
        }
    }
}
