package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to WechatBridgeImpl, loaded by reflection. When that class cannot be loaded, no WeChat
 * message is ever being sent (type 0).
 */
public class WechatBridge implements WechatBridgeInterface {
    private static final String TAG = "WechatBridge";
    private static volatile WechatBridgeInterface sInstance;
    private WechatBridgeInterface mImpl;

    @NonNull
    public static WechatBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (WechatBridge.class) {
                if (sInstance == null) {
                    sInstance = new WechatBridge();
                }
            }
        }
        return sInstance;
    }

    public WechatBridge() {
        // Resolves to net.fennora.sytaren.bridge.WechatBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (WechatBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public int getSendMsgType() {
        if (mImpl != null) {
            return mImpl.getSendMsgType();
        }
        return 0;
    }
}
