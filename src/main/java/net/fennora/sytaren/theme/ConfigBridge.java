package net.fennora.sytaren.theme;

/**
 * Forwards to a class named after this one plus "Impl", loaded by reflection, so the theme module
 * does not depend on the app's configuration classes. When that class cannot be loaded, isStand()
 * answers false.
 */
public class ConfigBridge implements ConfigBridgeInterface {
    private static final String TAG = "ConfigBridge";
    private static volatile ConfigBridgeInterface sInstance;
    private ConfigBridgeInterface mImpl;

    public static ConfigBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (ConfigBridge.class) {
                if (sInstance == null) {
                    sInstance = new ConfigBridge();
                }
            }
        }
        return sInstance;
    }

    public ConfigBridge() {
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (ConfigBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            ThemeLog.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean isStand() {
        if (mImpl != null) {
            return mImpl.isStand();
        }
        return false;
    }
}
