package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the speech engine queries to EngineBridgeImpl, loaded by reflection. When that class cannot be loaded, every query answers false.
 */
public class EngineBridge implements EngineBridgeInterface {
    private static final String TAG = "EngineBridge";
    private static volatile EngineBridgeInterface sInstance;
    private EngineBridgeInterface mImpl;

    @NonNull
    public static EngineBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (EngineBridge.class) {
                if (sInstance == null) {
                    sInstance = new EngineBridge();
                }
            }
        }
        return sInstance;
    }

    public EngineBridge() {
        // Resolves to net.fennora.sytaren.bridge.EngineBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (EngineBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean disableVr() {
        return mImpl != null ? mImpl.disableVr() : false;
    }

    @Override
    public boolean isEngineInitSuccess() {
        return mImpl != null ? mImpl.isEngineInitSuccess() : false;
    }

    @Override
    public boolean supportGlobalMVW() {
        return mImpl != null ? mImpl.supportGlobalMVW() : false;
    }

    @Override
    public boolean supportSpeechWakeup() {
        return mImpl != null ? mImpl.supportSpeechWakeup() : false;
    }
}
