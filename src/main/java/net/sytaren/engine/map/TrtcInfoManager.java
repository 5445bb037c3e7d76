/*
 * Relays voice intercom state from GenerateAudioManager to the map side. init registers one fixed
 * callback object and release removes that same object. Between those calls, each event is pushed
 * to every callback in GroupInfoManager's list.
 */
package net.sytaren.engine.map;

import net.sytaren.baidumap.inter.TrtcInfoCallback;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.group.intercom.GenerateAudioManager;
import net.fennora.sytaren.group.intercom.TrtcCallbackInterface;

public class TrtcInfoManager {

    private static volatile TrtcInfoManager mInstance;

    public static TrtcInfoManager get() {
        if (mInstance == null) {
            synchronized (TrtcInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new TrtcInfoManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        GenerateAudioManager.getInstance().addTrtcCallbackInterface( trtcCallbackInterface);
    }

    public void release() {
        // Removal matches the registration in init because both use the single callback instance
        // this manager creates.
        GenerateAudioManager.getInstance().removeTrtcCallbackInterface(trtcCallbackInterface);
    }

    /**
     * Mute, mic and room events are saved in GroupInfoManager before they are fanned out, so a
     * listener that reads GroupInfoManager during its callback already sees the new value. Volume
     * is only forwarded and not stored.
     */
    private TrtcCallbackInterface trtcCallbackInterface = new TrtcCallbackInterface() {
        @Override
        public void setVolume(int volume) {
            for (TrtcInfoCallback trtcCallback : GroupInfoManager.get().getTrtcCallbackList()) {
                trtcCallback.setVolume(volume);
            }
        }

        @Override
        public void isMute(boolean isMute) {
            GroupInfoManager.get().setMute(isMute);
            for (TrtcInfoCallback trtcCallback : GroupInfoManager.get().getTrtcCallbackList()) {
                trtcCallback.isMute(isMute);
            }
        }

        @Override
        public void isOpenMic(boolean isOpenMic) {
            GroupInfoManager.get().setOpenMic(isOpenMic);
            for (TrtcInfoCallback trtcCallback : GroupInfoManager.get().getTrtcCallbackList()) {
                trtcCallback.isOpenMic(isOpenMic);
            }
        }

        @Override
        public void isEnterRoom(boolean isEnterRoom) {
            GroupInfoManager.get().setEnterRoom(isEnterRoom);
            for (TrtcInfoCallback trtcCallback : GroupInfoManager.get().getTrtcCallbackList()) {
                trtcCallback.isEnterRoom(isEnterRoom);
            }
        }
    };


}
