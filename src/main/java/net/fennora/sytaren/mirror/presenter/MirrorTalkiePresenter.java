/*
 * Keeps a talk-back view in step with the user's current chat room. The constructor registers this
 * presenter with the ImDispatcher singleton and renders the view once. Some room events (create,
 * channel join, self online and offline, leave) re-run the full resetTalkie render. Room info,
 * refresh and rename events only patch the name or member count, and only when they concern the
 * room the dispatcher currently holds. onDestroy unregisters this instance; until it runs, the
 * dispatcher keeps calling back into it.
 */
package net.fennora.sytaren.mirror.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.i.IHomeTalkBackView;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class MirrorTalkiePresenter extends SafeImCallback {

    private final static String TAG = "MirrorTalkiePresenter";
    public Context context;
    public IHomeTalkBackView talkieView;

    public MirrorTalkiePresenter(Context context, IHomeTalkBackView talkieView) {
        this.context = context;
        this.talkieView = talkieView;
        new Handler(Looper.getMainLooper());
        // Registration comes before the first render, so the view is drawn now and again on each
        // later room event until onDestroy.
        ImDispatcher.get().registeImCallback(this);
        resetTalkie();
    }

    /**
     * Redraws the whole state from scratch. When the user is logged in and in a room, it shows the
     * joined state, name, member count, group-mute flag and current speaker. Otherwise it calls
     * onNoJoinRoom. Without a view it does nothing.
     */
    public void resetTalkie() {
        if (talkieView == null) {
            return;
        }

        if (SpUtil.isOnLogin(context)) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null) {
                talkieView.onJoinRoom();
                String roomName = room.getName();
                // A null or empty name falls back to the room id; for example, name "" with id
                // "1024" shows "1024".
                talkieView.onUpdateRoomName(TextUtils.isEmpty(roomName) ? room.getId() : roomName);
                talkieView.onUpdateRoomMember(room.getFormatMemberSize());

                IStore store = ImDispatcher.get().getStore();
                // With no store available, the view is shown as group-muted.
                if (store == null) {
                    talkieView.onUpdateGMute(true);
                }else {
                    talkieView.onUpdateGMute(store.isGMute());
                }

                // The speaker is looked up from the voice player's current speaking user id. When
                // no user is found, a MEMBER_SPEAK_FINISH message is sent instead of
                // MEMBER_SPEAKING.
                IUser user = ImDispatcher.get().getSpeakingUser(IMVoicePlayer.getInstance(context).getSpeakingUserId());
                L.d(TAG, "speakingUser = " + user);
                if (user != null) {
                    talkieView.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING,user));
                } else {
                    talkieView.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
                }
                // This return skips onNoJoinRoom. Both a logged-out user and a logged-in user with
                // no current room fall through to it.
                return;
            }
        }

        talkieView.onNoJoinRoom();
    }

    /**
     * Asks the dispatcher to go offline for the current room's id. When logged in without a room,
     * it toasts not_in_group; when logged out, it toasts please_disconnect_and_login.
     */
    public void offline() {
        if (SpUtil.isOnLogin(context)) {
            final IRoom chatRoom = ImDispatcher.get().getCurrentRoom();
            if (chatRoom == null) {
                MToast.show(context.getString(R.string.not_in_group));
                return;
            }
            ImDispatcher.get().offline(chatRoom.getId());
        } else {
            MToast.show(net.fennora.sytaren.ec.R.string.please_disconnect_and_login);
        }
    }

    @Override
    public void onCreateRoom(IResult result, IRoom room) {
        String roomId = "";
        // A null room leaves roomId empty, so no re-render happens.
        if(room !=null)roomId = room.getId();
        if(result.isOk() && !TextUtils.isEmpty(roomId)){
            resetTalkie();
        }
    }

    @Override
    public void onRoomInfo(@NonNull IResult result, @Nullable IRoom room, boolean isInit) {
        if (result.isOk()) {
            IRoom chatRoom = ImDispatcher.get().getCurrentRoom();
            // Info for any room other than the current one is ignored.
            if(chatRoom !=null && room !=null && chatRoom.getId().equals(room.getId())){
                if(talkieView!=null){
                    talkieView.onUpdateRoomName(room.getName());
                    talkieView.onUpdateRoomMember(room.getFormatMemberSize());
                }
            }
        }
    }


    @Override
    public void onRefreshRoomInfoResp(@NonNull IResult result,@Nullable IRoom room) {
        IRoom chatRoom = ImDispatcher.get().getCurrentRoom();
        // Refresh responses apply only when the current room is of public type and the ids match.
        if(chatRoom !=null && chatRoom.isPublicType() && result.isOk() && room!=null && chatRoom.getId().equals(room.getId())){
            if(talkieView!=null){
                talkieView.onUpdateRoomName(room.getName());
                talkieView.onUpdateRoomMember(room.getFormatMemberSize());
            }
        }
    }

    @Override
    public void onJoinChannelResp(IResult result, IChannel channel, int channelId) {
        resetTalkie();
    }

    @Override
    public void onSelfOnline(IResult result, IRoom room, int online) {
        resetTalkie();
    }

    @Override
    public void onSelfOffline(IResult result, boolean isKick) {
        L.d(TAG, "onSelfOffline");
        resetTalkie();
    }

    @Override
    public void onRoomNameChanged(IResult result, IRoom room, String roomName, IUser user) {
        IRoom chatRoom = ImDispatcher.get().getCurrentRoom();
        if(talkieView !=null && chatRoom !=null && room !=null && chatRoom.getId().equals(room.getId())) {
            // The view gets the roomName argument, not room.getName().
            talkieView.onUpdateRoomName(roomName);
        }
    }

    @Override
    public void onLeaveRoom(IResult result, String roomId, String inviterId) {
        resetTalkie();
    }

    public void onDestroy() {
        ImDispatcher.get().unRegisteImCallback(this);
    }
}
