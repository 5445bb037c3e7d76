package net.fennora.sytaren.bridge;

import android.content.Context;
import androidx.annotation.NonNull;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to HomeCardBridgeImpl, loaded by reflection. When that class cannot be loaded, no card is built (null).
 */
public class HomeCardBridge implements HomeCardBridgeInterface {
    private static final String TAG = "HomeCardBridge";
    private static volatile HomeCardBridgeInterface sInstance;
    private HomeCardBridgeInterface mImpl;

    @NonNull
    public static HomeCardBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (HomeCardBridge.class) {
                if (sInstance == null) {
                    sInstance = new HomeCardBridge();
                }
            }
        }
        return sInstance;
    }

    public HomeCardBridge() {
        // Resolves to net.fennora.sytaren.bridge.HomeCardBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (HomeCardBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public Object createCard(Context context, IHomeType type) {
        return mImpl != null ? mImpl.createCard(context, type) : null;
    }
}
