package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the voice room calls to TRTCRoomBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and queries answer false (not in a room, mic not started).
 */
public class TRTCRoomBridge implements TRTCRoomBridgeInterface {
    private static final String TAG = "TRTCRoomBridge";
    private static volatile TRTCRoomBridgeInterface sInstance;
    private TRTCRoomBridgeInterface mImpl;

    @NonNull
    public static TRTCRoomBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (TRTCRoomBridge.class) {
                if (sInstance == null) {
                    sInstance = new TRTCRoomBridge();
                }
            }
        }
        return sInstance;
    }

    public TRTCRoomBridge() {
        // Resolves to net.fennora.sytaren.bridge.TRTCRoomBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (TRTCRoomBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void joinTRTCRoom(String roomId, String userId) {
        if (mImpl != null) {
            mImpl.joinTRTCRoom(roomId, userId);
        }
    }

    @Override
    public void leaveTRTCRoom() {
        if (mImpl != null) {
            mImpl.leaveTRTCRoom();
        }
    }

    @Override
    public boolean isInTRTCRoom() {
        return mImpl != null ? mImpl.isInTRTCRoom() : false;
    }

    @Override
    public void onExitGroup() {
        if (mImpl != null) {
            mImpl.onExitGroup();
        }
    }

    @Override
    public boolean preStartMic() {
        return mImpl != null ? mImpl.preStartMic() : false;
    }

    @Override
    public void onStartMic() {
        if (mImpl != null) {
            mImpl.onStartMic();
        }
    }

    @Override
    public void onStopMic() {
        if (mImpl != null) {
            mImpl.onStopMic();
        }
    }

    @Override
    public boolean isStartMic() {
        return mImpl != null ? mImpl.isStartMic() : false;
    }

    @Override
    public void onSpeaking() {
        if (mImpl != null) {
            mImpl.onSpeaking();
        }
    }

    @Override
    public void onStopSpeaking() {
        if (mImpl != null) {
            mImpl.onStopSpeaking();
        }
    }

    @Override
    public void onTalkieEvent() {
        if (mImpl != null) {
            mImpl.onTalkieEvent();
        }
    }

    @Override
    public void setVolumeDown() {
        if (mImpl != null) {
            mImpl.setVolumeDown();
        }
    }

    @Override
    public void setVolumeRecovery() {
        if (mImpl != null) {
            mImpl.setVolumeRecovery();
        }
    }
}
