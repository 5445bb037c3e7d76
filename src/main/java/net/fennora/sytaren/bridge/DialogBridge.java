package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to DialogBridgeImpl, loaded by reflection. When that class cannot be loaded, nothing is shown.
 */
public class DialogBridge implements DialogBridgeInterface {
    private static final String TAG = "DialogBridge";
    private static volatile DialogBridgeInterface sInstance;
    private DialogBridgeInterface mImpl;

    @NonNull
    public static DialogBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (DialogBridge.class) {
                if (sInstance == null) {
                    sInstance = new DialogBridge();
                }
            }
        }
        return sInstance;
    }

    public DialogBridge() {
        // Resolves to net.fennora.sytaren.bridge.DialogBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (DialogBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void showFloatToast(String text) {
        if (mImpl != null) {
            mImpl.showFloatToast(text);
        }
    }
}
