/*
 * Relays events from the IM dispatcher to an INaviLayer, such as room membership, member presence,
 * location sharing and being kicked out. The constructor registers the callback at once, and
 * release unregisters it, clears the main-thread handler and drops the layer. syncRoomState pulls
 * the current login and room state on demand, so the layer can catch up on events it did not
 * receive. Member arrivals, location updates and departures are mapped onto add, update and remove
 * marker calls on the layer.
 */
package net.fennora.sytaren.navi.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.SpUtil;

public class NaviLayerPresenter {

    public Context context;
    public INaviLayer layer;
    public Handler handler;
    public SafeImCallback callback = new SafeImCallback() {


        @Override
        public void onRoomAroundResp(@NonNull IResult result, IRoomAroundInfo roomAroundInfo) {
            super.onRoomAroundResp(result, roomAroundInfo);
            // A failed around-room request is reported through a separate error call, not with a
            // null info object.
            if (result.isOk()) {
                layer.onRoomAroundResp(roomAroundInfo);
            } else {
                layer.onRoomAroundRespError();
            }
        }

        @Override
        public void onSelfOnline(IResult result, IRoom room, int selfLocationShare) {
            if (result.isOk()) {
                // The share flag is passed on as true only when it equals 1; any other value
                // counts as not sharing.
                layer.onSelfOnline(selfLocationShare == 1);
            }
        }

        @Override
        public void onLeaveRoom(@NonNull IResult result, @NonNull String memberId, String selfUserId) {
            if (result.isOk()) {
                // Only the user's own leaving marks them offline; other members leaving are
                // ignored here.
                if (memberId.equals(selfUserId))
                    layer.onSelfOffline(true);
            }
        }

        @Override
        public void onSelfOffline(IResult result, boolean forceLoginOut) {
            // Passed on whatever the result says, together with whether the logout was forced.
            layer.onSelfOffline(forceLoginOut);
        }

        @Override
        public void onMemberOnline(@Nullable IUser user, int cause, int disconnetState, IRoom room) {
            // Coming online, joining and opening location sharing all add a marker; going offline,
            // leaving and closing sharing remove it.
            layer.onAddUserMarker(user);
        }

        @Override
        public void onMemberOffline(IUser user, int cause, int reason, IRoom room) {
            layer.onRemoveUserMarker(user);
        }

        @Override
        public void onMemberLeft(IUser user, int cause, int reason, IRoom room) {
            layer.onRemoveUserMarker(user);
        }

        @Override
        public void onMemberJoined(@Nullable IUser user, int cause, int reason, IRoom room) {
            layer.onAddUserMarker(user);
        }

        @Override
        public void onLocation(@Nullable IUser user, String room, double latitude, double longitude) {
            layer.onUpdateUserMarker(user);
        }

        @Override
        public void onSelfOpenLocationShare(@NonNull IResult result, String userId) {
            // Opening and closing sharing both call the same layer method with the user id, and
            // only when the result is ok.
            if (result.isOk())
                layer.onSelfLocationSharingChanged(userId);
        }

        @Override
        public void onSelfCloseLocationShare(@NonNull IResult result, String userId) {
            if (result.isOk())
                layer.onSelfLocationSharingChanged(userId);
        }

        @Override
        public void onMemberOpenLocationShare(IUser user) {
            layer.onAddUserMarker(user);
        }

        @Override
        public void onMemberCloseLocationShare(IUser user) {
            layer.onRemoveUserMarker(user);
        }

        @Override
        public void onSelfKickedNtf() {
            super.onSelfKickedNtf();
            layer.onSelfKickedNtf();
        }
    };

    public NaviLayerPresenter(Context context, INaviLayer layer) {
        this.context = context;
        this.layer = layer;
        handler = new Handler(Looper.getMainLooper());
        ImDispatcher.get().registeImCallback(callback);
    }

    public final void syncRoomState() {
        // Returns without doing anything once release has cleared the layer.
        if (context == null || layer == null)
            return;
        boolean isOnLogin = SpUtil.isOnLogin(context);
        if (isOnLogin) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            // Being in no room and being in a music room are both reported as not in a room.
            if (room == null || room.isMusic()) {
                layer.onNoInRoom();
            } else {
                layer.onJoinRoom(room);
                // The current speaker is replayed as a MEMBER_SPEAKING message, so a newly synced
                // layer shows who is talking; nothing is sent if no speaking user is found.
                String speakingUserId = IMVoicePlayer.getInstance(context).getSpeakingUserId();
                IUser speakingUser = ImDispatcher.get().getSpeakingUser(speakingUserId);
                if (speakingUser != null) {
                    layer.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, speakingUser));
                }
            }
        } else {
            layer.onNoLogin();
        }
    }

    public final void release() {
        ImDispatcher.get().unRegisteImCallback(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing the layer makes later syncRoomState calls return early.
        layer = null;
    }

}
