package net.fennora.sytaren.bridge;

import android.view.View;
import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to CommonBridgeImpl, loaded by reflection. When that class cannot be loaded, the listener is used as given.
 */
public class CommonBridge implements CommonBridgeInterface {
    private static final String TAG = "CommonBridge";
    private static volatile CommonBridgeInterface sInstance;
    private CommonBridgeInterface mImpl;

    @NonNull
    public static CommonBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (CommonBridge.class) {
                if (sInstance == null) {
                    sInstance = new CommonBridge();
                }
            }
        }
        return sInstance;
    }

    public CommonBridge() {
        // Resolves to net.fennora.sytaren.bridge.CommonBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (CommonBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public View.OnClickListener wrapSingleClickListener(View.OnClickListener listener) {
        return mImpl != null ? mImpl.wrapSingleClickListener(listener) : listener;
    }
}
