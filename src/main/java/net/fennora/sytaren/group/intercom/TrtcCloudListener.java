/*
 * Receives TRTC SDK events and passes most of them to the callback lists held by
 * GenerateAudioManager. Some events also drive TRTCRoomBridge or call back into the manager. The
 * listener shares the manager's state directly: its remoteUserIds set, roomId, userId,
 * application, trtcCloud and listener fields. A successful room entry joins the bridge room and
 * applies the saved microphone preference. Exiting the room resets every TrtcCallbackInterface,
 * detaches the listener and nulls trtcCloud. Two specific error codes make it call exitRoom or
 * stopScreenCapture on the manager.
 */
package net.fennora.sytaren.group.intercom;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.utils.L;

class TrtcCloudListener extends TRTCCloudListener {
    /**
     * Owner of every callback list and room field these handlers read. onExitRoom also writes its
     * trtcCloud and listener fields.
     */
    public final GenerateAudioManager audioManager;

    public TrtcCloudListener(GenerateAudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        super.onUserAudioAvailable(userId, available);
        L.d("GenerateAudioManager", "onUserAudioAvailable userId = " + userId + ", available = " + available);
        // Group callbacks are told first, before the speaking state below is recomputed.
        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onUserAudioAvailable(userId, available);
        }
        // 记录当前有音频的用户，有人说话时通知开始说话
        synchronized (audioManager.remoteUserIds) {
            if (available) {
                audioManager.remoteUserIds.add(userId);
            } else {
                audioManager.remoteUserIds.remove(userId);
            }
        }
        // The app is reported as speaking while at least one remote user has audio. If A and B are
        // available and A drops, the set is {B}, so onSpeaking runs again. When B then drops, the
        // set is empty and onStopSpeaking runs.
        if (!audioManager.remoteUserIds.isEmpty()) {
            TRTCRoomBridge.getImpl().onSpeaking();
            return;
        }
        TRTCRoomBridge.getImpl().onStopSpeaking();
    }

    @Override
    public void onConnectionLost() {
        L.d("GenerateAudioManager", "onConnectionLost");
    }

    @Override
    public void onConnectionRecovery() {
        L.d("GenerateAudioManager", "onConnectionRecovery");
    }

    @Override
    public void onEnterRoom(long result) {
        super.onEnterRoom(result);
        L.e("GenerateAudioManager", "onEnterRoom:" + result);

        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onEnterRoom(result);
        }

        // Only a positive result takes the success branch. Zero or a negative value is reported as
        // a failed entry.
        if (result > 0) {
            // 进房成功
            TRTCRoomBridge.getImpl().joinTRTCRoom(audioManager.roomId, audioManager.userId);
            TRTCRoomBridge.getImpl().onStartMic();
            // 是否开启麦克风
            boolean micStatus = GenerateAudioManager.getBoolean(audioManager.application, "TRTC_MIC_STATUS", true);
            for (TrtcCallbackInterface callbackInterface : audioManager.trtcCallbacks) {
                callbackInterface.isEnterRoom(true);
                if (micStatus) {
                    callbackInterface.isOpenMic(true);
                }
            }
            audioManager.muteAudio(!micStatus);
        } else {
            // 进房失败
            for (TrtcCallbackInterface callbackInterface : audioManager.trtcCallbacks) {
                callbackInterface.isEnterRoom(false);
            }
        }

    }

    @Override
    public void onExitRoom(int reason) {
        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onExitRoom(reason);
        }
        // The reset below runs whatever the reason is: not in room, mic open, not muted.
        TRTCRoomBridge.getImpl().onStopMic();
        for (TrtcCallbackInterface callbackInterface : audioManager.trtcCallbacks) {
            callbackInterface.isEnterRoom(false);
            callbackInterface.isOpenMic(true);
            callbackInterface.isMute(false);
        }

        // The listener is removed while trtcCloud is still set. From this point trtcCloud is null.
        if (audioManager.listener != null) {
            audioManager.trtcCloud.removeListener(audioManager.listener);
            audioManager.listener = null;
        }
        audioManager.trtcCloud = null;
        // This runs last, so the reset states above have already reached each callback.
        audioManager.clearTrtcCallbackInterface();
        L.d("GenerateAudioManager", "reason:" + reason);

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        super.onRemoteUserEnterRoom(userId);

        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onRemoteUserEnterRoom(userId);
        }
        L.d("GenerateAudioManager", "onRemoteUserEnterRoom userId = " + userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        super.onRemoteUserLeaveRoom(userId, reason);

        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onRemoteUserLeaveRoom(userId, reason);
        }
        L.d("GenerateAudioManager", "onRemoteUserLeaveRoom userId = " + userId + ", reason = " + reason);
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        super.onAudioRouteChanged(newRoute, oldRoute);
        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onAudioRouteChanged(newRoute, oldRoute);
        }
        L.d("GenerateAudioManager", "onAudioRouteChanged  newRoute" + newRoute + ", oldRoute = " + oldRoute);
    }

    // userId 为空或为当前用户时，把音量回调出去
    @Override
    public void onUserVoiceVolume(ArrayList alluserInfo, int isTotalVolume) {
        super.onUserVoiceVolume(alluserInfo, isTotalVolume);
        for (TrtcCallbackInterface callbackInterface : audioManager.trtcCallbacks) {
            // The outer loop is per callback. With two callbacks and one matching entry, setVolume
            // runs twice, once for each callback.
            for (TRTCCloudDef.TRTCVolumeInfo info : (ArrayList<TRTCCloudDef.TRTCVolumeInfo>) alluserInfo) {
                if (info.userId.isEmpty() || info.userId.equals(audioManager.userId)) {
                    callbackInterface.setVolume(info.volume);
                }
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        L.d("GenerateAudioManager", "sdk callback onError");
        // Group callbacks receive every error. Only the two codes compared below cause further
        // action on the manager.
        for (GroupTrTcCallbackInterface callback : audioManager.groupTrTcCallbacks) {
            callback.onError(errCode, errMsg, extraInfo);
        }
        if (errCode == -3301) {
            audioManager.exitRoom();
        } else if (errCode == -1308) {
            audioManager.stopScreenCapture();
        }
    }

    @Override
    public void onLocalRecordBegin(int errCode, String storagePath) {
        // Recording begin and complete are only logged. No callbacks are notified.
        L.d("GenerateAudioManager", "onLocalRecordBegin errCode = " + errCode + ", storagePath = " + storagePath);

    }

    @Override
    public void onLocalRecordComplete(int errCode, String storagePath) {
        L.d("GenerateAudioManager", "onLocalRecordComplete");
    }
}
