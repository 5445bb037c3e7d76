package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the voice talkie actions to TalkieBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and isSpeechAction answers false.
 */
public class TalkieBridge implements TalkieBridgeInterface {
    private static final String TAG = "TalkieBridge";
    private static volatile TalkieBridgeInterface sInstance;
    private TalkieBridgeInterface mImpl;

    @NonNull
    public static TalkieBridgeInterface getmImpl() {
        if (sInstance == null) {
            synchronized (TalkieBridge.class) {
                if (sInstance == null) {
                    sInstance = new TalkieBridge();
                }
            }
        }
        return sInstance;
    }

    public TalkieBridge() {
        // Resolves to net.fennora.sytaren.bridge.TalkieBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (TalkieBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean isSpeechAction() {
        return mImpl != null ? mImpl.isSpeechAction() : false;
    }

    @Override
    public void setSpeechAction(boolean speechAction) {
        if (mImpl != null) {
            mImpl.setSpeechAction(speechAction);
        }
    }

    @Override
    public void onSpeechEnterRoom(String chatCode, boolean isPrivateRoom, int source) {
        if (mImpl != null) {
            mImpl.onSpeechEnterRoom(chatCode, isPrivateRoom, source);
        }
    }

    @Override
    public void onSpeechJoinRoom(String chatCode, int source) {
        if (mImpl != null) {
            mImpl.onSpeechJoinRoom(chatCode, source);
        }
    }
}
