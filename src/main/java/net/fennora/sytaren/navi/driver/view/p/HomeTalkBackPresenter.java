/*
 * Presenter that keeps the talk-back card view in step with IM state held by ImDispatcher. The
 * constructor registers an IM callback and restores the room state. destroy unregisters it and
 * drops pending retries. Most IM events funnel into resetTalkie, which reads login, current room,
 * mute state and speaking user again and pushes them all to the view. The static click handlers
 * route taps on the card, microphone and offline button. When logged out they open the login page,
 * when not in a room they open the talkie list, and otherwise they send a request through
 * ImDispatcher once the network check passes.
 */
package net.fennora.sytaren.navi.driver.view.p;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.i.IHomeTalkBackView;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class HomeTalkBackPresenter {
    public static final String TAG = "HomeTalkBackPresenter";
    /**
     * Every callback, and resetTalkie, check this for null before use.
     */
    public IHomeTalkBackView view;
    public Handler handler;
    public Context context;

    public HomeTalkBackPresenter(Context context, IHomeTalkBackView view) {
        this.context = context;
        this.view = view;
        // Bound to the main looper, so the delayed restoreRoom retries run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        // The callback is registered before restoreRoom runs, so IM events that arrive during
        // restoration also reach resetTalkie.
        ImDispatcher.get().registeImCallback(imCallback);
        restoreRoom();
    }

    public void destroy() {
        ImDispatcher.get().unRegisteImCallback(imCallback);
        // A null token removes every pending callback and message on this handler, which stops the
        // 300 ms restore loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Leave, join-channel, online, offline and create events do not patch single fields. Each one
     * redraws the whole card through resetTalkie.
     */
    public SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public  void onLeaveRoom(IResult result, String userId, String roomId) {
            resetTalkie();
        }

        @Override
        public void onJoinChannelResp(IResult result, IChannel channel,int changeState) {
            resetTalkie();
        }

        @Override
        public void onSelfOnline(IResult result, IRoom room, int imOnlineState) {
            resetTalkie();
        }

        @Override
        public void onSelfOffline(IResult result, boolean byManual) {
            resetTalkie();
        }

        @Override
        public void onGMuteResp(@NonNull IResult result) {
            if (result.isOk() && view != null) {
                view.onUpdateGMute(true);
            }
        }

        @Override
        public void onGUnmuteResp(@NonNull IResult result) {
            if (result.isOk() && view != null) {
                view.onUpdateGMute(false);
                IStore store = ImDispatcher.get().getStore();
                // The speaking message is shown again only when the store reports microphone state
                // 0 and has a speaking user. The label is the alias name, or the id when the alias
                // is empty.
                if (store != null && store.getMicrophoneState() == 0) {
                    IUser iUser = store.getSpeakingUser();
                    if (iUser != null){
                        String name = TextUtils.isEmpty(iUser.getAliasName()) ? iUser.getId() : iUser.getAliasName();
                        view.onUpdateRoomMessage(new ImMessage(
                                ImMessage.Type.MEMBER_SPEAKING, iUser, String.format(context.getString(R.string.on_user_start_speak), name)));
                    }
                }
            }
        }

        @Override
        public void onRoomInfo(@NonNull IResult result, @Nullable IRoom room, boolean changed) {
            if (result.isOk()) {
                final IRoom curRoom = ImDispatcher.get().getCurrentRoom();
                // Info for any room other than the current one is ignored, as is a null room.
                if (curRoom != null && room != null && curRoom.getId().equals(room.getId())) {
                    if (view != null) {
                        view.onUpdateRoomName(room.getName());
                        view.onUpdateRoomMember(room.getFormatMemberSize());
                    }
                }
            }
        }

        @Override
        public void onCreateRoom(@NonNull IResult result, @Nullable IRoom room) {
            // A null room maps to "", which counts as empty, so the card is reset only for a
            // successful result with a non-empty room id.
            if (result.isOk() && !TextUtils.isEmpty(room == null ? "" : room.getId())) {
                resetTalkie();
            }
        }

        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String roomName, IUser operatorUser) {
            // The new name is applied without checking the result or which room changed.
            if (view != null) {
                view.onUpdateRoomName(roomName);
            }
        }

        @Override
        public void onRefreshRoomInfoResp(@NonNull IResult result, @Nullable IRoom room) {
            IRoom curRoom = ImDispatcher.get().getCurrentRoom();
            // Refreshes are applied only while the current room is public and the refreshed room
            // matches it.
            if (curRoom != null && curRoom.isPublicType()) {
                if (result.isOk() && room != null && curRoom.getId().equals(room.getId())) {
                    if (view != null) {
                        view.onUpdateRoomName(room.getName());
                        view.onUpdateRoomMember(room.getFormatMemberSize());
                    }
                }
            }
        }
    };

    public void resetTalkie() {
        if (view != null) {
            // Logged out and logged in without a room both end in onNoJoinRoom.
            if (SpUtil.isOnLogin(context)) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                L.d(TAG, "login ,room = " + room);
                if (room == null) {
                    view.onNoJoinRoom();
                } else {
                    view.onJoinRoom();
                    String roomId = room.getId();
                    String roomName = room.getName();
                    // An empty room name falls back to the room id.
                    view.onUpdateRoomName(TextUtils.isEmpty(roomName) ? roomId : roomName);
                    view.onUpdateRoomMember(room.getFormatMemberSize());
                    IStore store = ImDispatcher.get().getStore();
                    // Without a store the card shows the muted state.
                    if (store == null) {
                        view.onUpdateGMute(true);
                    } else {
                        view.onUpdateGMute( store.isGMute());
                    }

                    // The speaking user is looked up by the id that IMVoicePlayer holds. If no
                    // match is found, no message is pushed.
                    IUser speakingUser = ImDispatcher.get().getSpeakingUser(IMVoicePlayer.getInstance(context).getSpeakingUserId());
                    if (speakingUser != null) {
                        view.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, speakingUser));
                    }
                }
            } else {
                view.onNoJoinRoom();
            }
        }
    }

    public static void cardClick(Context context) {
        cardClick(context, false);
    }

    /**
     * isFromVoice only matters when logged out: it adds a spoken login prompt after opening the
     * login page.
     */
    public static void cardClick(Context context, boolean isFromVoice) {
        if (SpUtil.isOnLogin(context)) {
            IRoom room =  ImDispatcher.get().getCurrentRoom();
            if (room == null ) {
                // 没有兴群时，跳转到兴群列表界面
                ActivityBridge.getImpl().toTalkieMainFragment(Page.HOME_MAIN.value);
            } else {
                MapSwitchManager.get().toMap();
            }
        } else {
            ActivityBridge.getImpl().toLoginFragment(Page.IM_HOME.value);
            if (isFromVoice) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_pre_login);
            }
        }
    }

    /**
     * When wrc is 1, this also records an analytics event and, when logged out, speaks a login
     * prompt. Other wrc values only navigate or request.
     */
    public static void microphoneClick(Context context, int wrc) {
        if (SpUtil.isOnLogin(context)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null) {
                // 登录后尚未加入群组时，跳转到兴群列表界面
                ActivityBridge.getImpl().toTalkieMainFragment(Page.HOME_MAIN.value);
            } else {
                // The in-room analytics event below is recorded even when this network check fails
                // and no speak request is sent.
                if (GeneralUtil.isNetworkConnectToast(context)){
                    ImDispatcher.get().reqSpeak(wrc);
                }
                if (wrc == 1) {
                    MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_IN_ROOM_F.toString());
                }
            }
        } else {
            ActivityBridge.getImpl().toLoginFragment(Page.IM_HOME.value);
            if (wrc == 1) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_pre_login);
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_NO_LOGIN_F.toString());
            }
        }
    }

    public static void microphoneLongClick(Context context, int wrc) {
        microphoneLongClick(context, wrc, false);
    }

    /**
     * withVoice is not read here. Spoken prompts follow wrc == 1, as in microphoneClick.
     */
    public static void microphoneLongClick(Context context, int wrc, boolean withVoice) {
        if (SpUtil.isOnLogin(context)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null) {
                // 登录后尚未加入群组时，跳转到兴群列表界面
                ActivityBridge.getImpl().toTalkieMainFragment(Page.HOME_MAIN.value);
            } else if (GeneralUtil.isNetworkConnectToast(context)) {
                Permission permission = room.getPermission();
                // 是高级用户，强制发言
                if (permission != null && permission.allowAdvancedSpeak()) {
                    ImDispatcher.get().reqOwnerSpeak(wrc);
                } else {
                    ImDispatcher.get().reqSpeak(wrc);
                }
            }
        } else {
            ActivityBridge.getImpl().toLoginFragment(Page.IM_HOME.value);
            if (wrc == 1) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_pre_login);
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_NO_LOGIN_F.toString());
            }
        }
    }

    public static void offlineClick(Context context) {
        // A context that is not a BaseActivity is logged and ignored, even when the user is logged
        // out.
        if (!(context instanceof BaseActivity)) {
            L.d(TAG, "offlineClick() context: " + context);
            return;
        }
        final BaseActivity activity = (BaseActivity) context;
        if (SpUtil.isOnLogin(activity)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null) {
                // Unlike the other handlers, having no room here shows a toast instead of opening
                // the talkie list.
                CToast.show(R.string.not_in_group);
            } else if (GeneralUtil.isNetworkConnectToast(activity)){
                ImDispatcher.get().offline(room.getId());
            }
        } else {
            ActivityBridge.getImpl().toLoginFragment(Page.IM_HOME.value);
        }
    }

    /**
     * If there is no current room but the store still has a last room id, this check runs again
     * every 300 ms until a room appears or the id is cleared. destroy() removes the IM
     * callback and these delayed posts.
     */
    public final void restoreRoom() {
        // Both immediate branches push state through resetTalkie. While a retry is pending nothing
        // is pushed to the view. For example, with no current room and a stored last room id,
        // checks run at 300 ms, 600 ms and so on.
        final IStore store = ImDispatcher.get().getStore();
        IRoom curRoom = ImDispatcher.get().getCurrentRoom();
        if (curRoom != null) {
            resetTalkie();
        } else if (store == null || TextUtils.isEmpty(store.getLastRoomId())) {
            resetTalkie();
        } else {
            handler.postDelayed(this::initRoomState,300L);
        }
    }

    /**
     * Used as the delayed callback: each run re-enters restoreRoom, which either resets the card
     * or schedules the next check.
     */
    public final void initRoomState() {
        restoreRoom();
    }

}
