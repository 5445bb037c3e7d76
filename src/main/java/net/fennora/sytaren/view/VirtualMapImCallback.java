/*
 * Handles intercom room events for the virtual map screen. Speak-request results drive
 * MirrorTalkiePopup, and ending speech may restart voice wakeup. Room join and leave events update
 * currentRoom and send a team-up status command to the car. currentRoom starts as ImDispatcher's
 * room and is then replaced by each online, create, offline or leave callback.
 * sendTalkTeamUpStatus is the shared last step of those four callbacks.
 */
package net.fennora.sytaren.view;

import android.app.Application;
import android.text.TextUtils;

import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_TALK_TEAM_UP_STATUS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.task.VoiceHelperTask;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.L;

public class VirtualMapImCallback extends SafeImCallback {

    private static final String TAG = "VirtualMapImCallback";
    /**
     * Set on online or create and cleared to null on offline or leave; here it is only read for
     * logging.
     */
    public IRoom currentRoom;

    public VirtualMapImCallback() {
        this.currentRoom = ImDispatcher.get().getCurrentRoom();
    }

    @Override
    public void onPreReqSpeak(int type, int mode) {
        L.d(TAG, "onPreReqSpeak");
        MirrorTalkiePopup.showRequestingOnVirtualMap();
    }

    @Override
    public void onReqSpeakResp(IResult code, int countDown, boolean isSelf, String userId, String userName, int roomId, int roomWarnSetting, int roomAutoQuit) {
        L.d(TAG, "onReqSpeakResp code = " + code);
        if (code.isOk()) {
            // The countdown popup is passed to ScoStateManager.runAfterScoState rather than shown
            // directly, so when it appears depends on that manager.
            ScoStateManager.getInstance().runAfterScoState(() -> MirrorTalkiePopup.showCountdownOnVirtualMap(userId, userName, countDown));
        } else {
            // -52 shows a fixed toast and still falls through to the error popup; -34 shows the
            // permission toast and returns without the popup; any other error shows only the
            // popup.
            if (code.errCode == -52) {
                MToast.show("你已被禁言");
            } else if (code.errCode == -34) {
                MToast.show(R.string.no_has_speak_permission);
                return;
            }
            MirrorTalkiePopup.showRequestErrorOnVirtualMap(userId, userName);
        }
    }

    @Override
    public void onPreStopSpeak() {
        L.d(TAG, "onPreStopSpeak ");
        Application application = MainApplication.getInstance();
        if (MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
            MirrorTalkiePopup.destroy();
        }
        boolean isVoiceWake = EngineBridge.getImpl().supportSpeechWakeup();
        PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        // Wakeup is restarted only when all three hold: the car link reports connecting, the
        // engine supports speech wakeup, and the car has no mic of its own.
        if (pxcForCar.isConnecting() && isVoiceWake && !pxcForCar.isSupportMic()) {
            VoiceHelperTask.getInstance(false).execute(true, false);
        }
    }

    @Override
    public void onBreakSpeakingNtf(int resultType, String succeedlist, String msgid) {
        // Runs the stop-speak cleanup first, so a broken-off speaker gets the same popup teardown
        // and wakeup restart; the toast is shown only for resultType 2.
        onPreStopSpeak();
        if (resultType == 2) {
            MToast.showOnVirtualMap(R.string.on_break_speaking);
        }
    }

    @Override
    public void onSelfOnline(IResult code, IRoom room, int mode) {
        currentRoom = room;
        sendTalkTeamUpStatus(true);
    }

    @Override
    public void onSelfOffline(IResult code, boolean isPassive) {
        currentRoom = null;
        sendTalkTeamUpStatus(false);
    }

    @Override
    public void onCreateRoom(IResult code, IRoom room) {
        super.onCreateRoom(code, room);
        currentRoom = room;
        sendTalkTeamUpStatus(true);
    }

    @Override
    public void onLeaveRoom(IResult code, String roomId, String userId) {
        currentRoom = null;
        sendTalkTeamUpStatus(false);
    }

    /**
     * Sends 1 for team-up and 0 otherwise, queued only if the car is connected. It returns early
     * only when no talkie project is set and talkie support is off; either one alone allows
     * sending.
     */
    public final void sendTalkTeamUpStatus(boolean isTeamUp) {
        // 是否支持对讲同步
        if (TextUtils.isEmpty(KeyConfig.sdkConfig().getTalkieProject()) && !KeyConfig.get().supportTalkie()) return;
        L.d(TAG, "currentRoom = " + currentRoom);
        Application application = MainApplication.getInstance();
        ECP_P2C_TALK_TEAM_UP_STATUS ecp_p2c_talk_team_up_status = new ECP_P2C_TALK_TEAM_UP_STATUS(application);
        ecp_p2c_talk_team_up_status.setStatus(isTeamUp ? 1 : 0);
        PXCService.getInstance(application).getPXCForCar()
                .addSendCmdIfConnected(ecp_p2c_talk_team_up_status);
    }
}
