/*
 * Runs a bound Android service that sits between a client holding the IImAction binder and an
 * ImNewPresenter. It passes requests inward and events outward. onCreate builds the presenter with
 * an ImCallback relay, and onBind hands out imActionBinder. Most binder methods delegate to the
 * presenter when one exists; otherwise they do nothing or return a fixed fallback. Events the
 * presenter raises enter ImCallback, which forwards most of them to the one IImCallback the client
 * registered, drops them when none is registered, and swallows any RemoteException. The only
 * shared state is the presenter, which lives from onCreate to onDestroy, and the registered
 * callback, which lives from registerCallback to unregisterCallback.
 */
package net.fennora.sytaren.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.IUserFollow;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.im.dao.ReqSpeakErrorReport;

/**
 * The service's lifetime frames the presenter's. imActionBinder is built when the service object
 * is built, so it outlives the presenter. Binder calls that arrive after onDestroy find presenter
 * null and fall back instead of failing.
 */
public class ImService extends Service {

    /**
     * Relays presenter callbacks to the client callback registered through the binder.
     */
    public class ImCallback extends IImCallback.Stub {

        /**
         * Each relay below follows one pattern. It skips when no client callback is registered;
         * otherwise it forwards the presenter's arguments unchanged and in the same order, with no
         * null filtering of its own.
         */
        @Override
        public void onPicResp(IResult result, ITalkieMessage message) {
            try {
                // The field is read once into a local. If unregisterCallback on another thread
                // clears imCallback between the null check and the call, the call still uses the
                // non-null reference it already holds rather than throwing a NullPointerException.
                IImCallback callback = imCallback;
                if (callback != null) {
                    callback.onPicResp(result, message);
                }
            } catch (RemoteException e) {
                // A RemoteException from the client binder, for example when the client process
                // has died, is printed and swallowed. It never propagates back into the presenter
                // code that raised the event.
                e.printStackTrace();
            }
        }

        /**
         * Relays the result of sending a text message together with that message. Neither argument
         * is checked for null before it is forwarded.
         */
        @Override
        public void onTextResp(IResult result, ITalkieMessage message) {
            try {
                if (imCallback != null) {
                    imCallback.onTextResp(result, message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The list is nullable and is handed on as is. A client must therefore handle null as well
         * as an empty list.
         */
        @Override
        public void publicRoomListResp(IResult result, @Nullable List<IChannel> list) {
            try {
                if (imCallback != null) {
                    imCallback.publicRoomListResp(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards room snapshots rather than full room objects. As with the public list, a null
         * list passes through untouched.
         */
        @Override
        public void privateRoomListResp(IResult result, @Nullable List<IRoomSnapshot> list) {
            try {
                if (imCallback != null) {
                    imCallback.privateRoomListResp(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The channel may be null. It is forwarded with the int type exactly as the presenter
         * supplied them, because this relay does no mapping of type values.
         */
        @Override
        public void onJoinChannelResp(IResult result, @Nullable IChannel channel, int type) {
            try {
                if (imCallback != null) {
                    imCallback.onJoinChannelResp(result, channel, type);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The int state is passed through opaquely. Nothing in this relay interprets or filters
         * its values, so repeated identical states all reach the client.
         */
        @Override
        public void onNetworkState(int state) {
            try {
                if (imCallback != null) {
                    imCallback.onNetworkState(state);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the room and client identifiers as plain strings with no validation. Empty or
         * null identifiers reach the client unchanged.
         */
        @Override
        public void onLeaveRoom(IResult result, String roomId, String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.onLeaveRoom(result, roomId, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The isManual flag is carried through unchanged, so the client can tell the two kinds of
         * offline apart from this one call.
         */
        @Override
        public void onSelfOffline(IResult result, boolean isManual) {
            try {
                if (imCallback != null) {
                    imCallback.onSelfOffline(result, isManual);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The room is nullable and is forwarded with the int type. Checking the result before
         * using the room is left to the client.
         */
        @Override
        public void onSelfOnline(IResult result, @Nullable IRoom room, int type) {
            try {
                if (imCallback != null) {
                    imCallback.onSelfOnline(result, room, type);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both a null result and a real result are forwarded. The client sees a call either way
         * and must handle null.
         */
        @Override
        public void onStopSpeak(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onStopSpeak(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Carries eight values. The order here must match the IImCallback declaration exactly:
         * state, relTime and thresholdTime are all ints, so swapping two of them would still
         * compile but deliver the wrong numbers.
         */
        @Override
        public void onReqSpeakResp(IResult result, int type, boolean isNeedShowDialog, @Nullable String roomId, @Nullable String clientId, int state, int relTime, int thresholdTime) {
            try {
                if (imCallback != null) {
                    imCallback.onReqSpeakResp(result, type, isNeedShowDialog, roomId, clientId, state, relTime, thresholdTime);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result, client id and alias are all nullable and go through as received. The relay does
         * not check that the alias was actually applied.
         */
        @Override
        public void onSetAliasNameResp(@Nullable IResult result, @Nullable String clientId, @Nullable String aliasName) {
            try {
                if (imCallback != null) {
                    imCallback.onSetAliasNameResp(result, clientId, aliasName);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the updated user is passed, with no result object. This notification therefore
         * carries no success or failure status of its own.
         */
        @Override
        public void onAliasNameChanged(IUser user) {
            try {
                if (imCallback != null) {
                    imCallback.onAliasNameChanged(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Pairs a result with the user it concerns. Both are forwarded unchanged even when the
         * result may describe a failure.
         */
        @Override
        public void onUserInfoResp(IResult result, IUser user) {
            try {
                if (imCallback != null) {
                    imCallback.onUserInfoResp(result, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The pulled flag is passed beside the channel unchanged; this relay does not act on its
         * value.
         */
        @Override
        public void onChannelInfo(IResult result, IChannel channel, boolean pulled) {
            try {
                if (imCallback != null) {
                    imCallback.onChannelInfo(result, channel, pulled);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same shape as onChannelInfo but for a room. The pulled flag is forwarded untouched.
         */
        @Override
        public void onRoomInfo(IResult result, IRoom room, boolean pulled) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomInfo(result, room, pulled);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the new name separately from the room object, plus the user attached to the
         * change. All four values keep their order.
         */
        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String roomName, IUser user) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomNameChanged(result, room, roomName, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The uploaded image URL is forwarded as a plain string. Its format is not checked here.
         */
        @Override
        public void imageUploadResp(IResult result, String imageUrl) {
            try {
                if (imCallback != null) {
                    imCallback.imageUploadResp(result, imageUrl);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * type and reason are both ints, so their order in the forwarded call matters; a swap
         * would compile silently.
         */
        @Override
        public void onMemberKickedBcst(IUser kicker, int type, int reason) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberKickedBcst(kicker, type, reason);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Signals that a member started speaking, identified only by the user object passed in.
         */
        @Override
        public void onMemberStartSpeak(IUser user) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberStartSpeak(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Takes no arguments. The client learns only that some member stopped, not which one.
         */
        @Override
        public void onMemberStopSpeak() {
            try {
                if (imCallback != null) {
                    imCallback.onMemberStopSpeak();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * A no-argument notification, forwarded whenever a client callback is registered.
         */
        @Override
        public void onSelfKickedNtf() {
            try {
                if (imCallback != null) {
                    imCallback.onSelfKickedNtf();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void followMeUserCountResp(IResult result, int total) {
        }

        @Override
        public void meFollowUserCountResp(IResult result, int total) {
        }

        /**
         * The follower list is nullable and is forwarded unchanged. The count callbacks above are
         * not relayed to the client, but this list callback is.
         */
        @Override
        public void followMeUserListResp(IResult result, @Nullable List<IUserFollow> list) {
            try {
                if (imCallback != null) {
                    imCallback.followMeUserListResp(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Mirror of followMeUserListResp for the opposite direction of following, with the same
         * null pass-through.
         */
        @Override
        public void meFollowUserListResp(IResult result, @Nullable List<IUserFollow> list) {
            try {
                if (imCallback != null) {
                    imCallback.meFollowUserListResp(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the follow result with the target client id, which may be null.
         */
        @Override
        public void userFollowResp(IResult result, @Nullable String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.userFollowResp(result, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the unfollow result with the target client id, mirroring userFollowResp.
         */
        @Override
        public void userUnFollowResp(IResult result, @Nullable String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.userUnFollowResp(result, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * A no-argument state event; the client receives it only while a callback is registered,
         * so a mute that happens while unregistered is not replayed later.
         */
        @Override
        public void onMute() {
            try {
                if (imCallback != null) {
                    imCallback.onMute();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Counterpart of onMute with the same delivery rule: events raised while no callback is
         * registered are lost.
         */
        @Override
        public void onUnmute() {
            try {
                if (imCallback != null) {
                    imCallback.onUnmute();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards a list of room snapshots, which may be null.
         */
        @Override
        public void onRoomListInfo(IResult result, @Nullable List<IRoomSnapshot> list) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomListInfo(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards full room objects rather than snapshots; the list may be null.
         */
        @Override
        public void onRoomListResp(IResult result, @Nullable List<IRoom> list) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomListResp(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the create-room result; the room is nullable and is passed through even when the
         * result reports a failure.
         */
        @Override
        public void onCreateRoom(IResult result, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onCreateRoom(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The coordinates are doubles and are forwarded without range checks. The country string
         * is not checked for null here.
         */
        @Override
        public void onLocation(@Nullable IUser user, String country, double lat, double lng) {
            try {
                if (imCallback != null) {
                    imCallback.onLocation(user, country, lat, lng);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The error code travels as a plain int next to the room type. Interpreting it is up to
         * the client.
         */
        @Override
        public void onMemberJoined(@Nullable IUser user, int roomType, int errCode, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberJoined(user, roomType, errCode, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * user, type, mode and room keep their positional order. type and mode are both ints, so
         * reordering them would compile but mix them up.
         */
        @Override
        public void onMemberLeft(@Nullable IUser user, int type, int mode, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberLeft(user, type, mode, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays a broadcast text message from another member; the message may be null.
         */
        @Override
        public void onMemberTextBcst(@Nullable ITalkieMessage message) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberTextBcst(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays a broadcast picture message; the message may be null.
         */
        @Override
        public void onMemberPicBcst(@Nullable ITalkieMessage message) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberPicBcst(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Speech audio from a member passes through here. The byte array, sample rate and channel
         * count go through unchanged, and the buffer may be null; this relay neither inspects nor
         * resamples it.
         */
        @Override
        public void onMemberSpeaking(@Nullable String fromId, @Nullable byte[] data, int sampleRate, int channels) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberSpeaking(fromId, data, sampleRate, channels);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * A no-argument notice that comes before the stop-speak events, forwarded whenever a
         * callback is registered.
         */
        @Override
        public void onPreStopSpeak() {
            try {
                if (imCallback != null) {
                    imCallback.onPreStopSpeak();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the pending request's type and mode as two ints, in that order.
         */
        @Override
        public void onPreReqSpeak(int type, int mode) {
            try {
                if (imCallback != null) {
                    imCallback.onPreReqSpeak(type, mode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the outcome of the local user closing location sharing for a room; both arguments
         * may be null.
         */
        @Override
        public void onSelfCloseLocationShare(@Nullable IResult result, @Nullable String roomId) {
            try {
                if (imCallback != null) {
                    imCallback.onSelfCloseLocationShare(result, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the outcome of the local user opening location sharing, mirroring
         * onSelfCloseLocationShare.
         */
        @Override
        public void onSelfOpenLocationShare(@Nullable IResult result, @Nullable String roomId) {
            try {
                if (imCallback != null) {
                    imCallback.onSelfOpenLocationShare(result, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Notifies that another member closed location sharing; the user may be null.
         */
        @Override
        public void onMemberCloseLocationShare(@Nullable IUser user) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberCloseLocationShare(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Notifies that another member opened location sharing; the user may be null.
         */
        @Override
        public void onMemberOpenLocationShare(@Nullable IUser user) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberOpenLocationShare(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same argument shape as onMemberLeft, so the same ordering rule applies to type and mode.
         */
        @Override
        public void onMemberOffline(@Nullable IUser user, int type, int mode, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberOffline(user, type, mode, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same four-argument shape as onMemberOffline, forwarded in identical order.
         */
        @Override
        public void onMemberOnline(@Nullable IUser user, int type, int mode, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onMemberOnline(user, type, mode, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * ts is a long and reversed is an int. Both pass through unchanged, and the notice text
         * may be null.
         */
        @Override
        public void onPublishNoticeBcst(@Nullable String roomId, @Nullable String notice, int reversed, long ts) {
            try {
                if (imCallback != null) {
                    imCallback.onPublishNoticeBcst(roomId, notice, reversed, ts);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the result together with the room whose detail the notice was parsed from.
         */
        @Override
        public void onParseNoticeFromRoomDetail(@Nullable IResult result, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onParseNoticeFromRoomDetail(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays a room-dismissal result keyed by room id, both nullable.
         */
        @Override
        public void onDismissRoom(@Nullable IResult result, @Nullable String roomId) {
            try {
                if (imCallback != null) {
                    imCallback.onDismissRoom(result, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the room id, the kicked client id and the room object; any of them may be null.
         */
        @Override
        public void onKickUserResp(@Nullable IResult result, @Nullable String roomId, @Nullable String clientId, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onKickUserResp(result, roomId, clientId, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The pagination object travels alongside the user list, so the client can tell which page
         * arrived. Either may be null.
         */
        @Override
        public void onRoomUserListResp(@Nullable IResult result, @Nullable List<IUser> users, @Nullable Pagination pagination) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomUserListResp(result, users, pagination);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The argument order here is result, pagination, users, which differs from
         * onRoomUserListResp. It must stay aligned with the callback declaration.
         */
        @Override
        public void onSearchUserResp(IResult result, Pagination pagination, List<IUser> users) {
            try {
                if (imCallback != null) {
                    imCallback.onSearchUserResp(result, pagination, users);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the requested targets array together with failList and failureGroup, any of
         * which may be null. The relay does not reconcile them.
         */
        @Override
        public void onInviteUsersResp(@Nullable IResult result, @Nullable String roomId, @Nullable String[] targets, @Nullable List<String> failList, @Nullable IFailureGroup failureGroup) {
            try {
                if (imCallback != null) {
                    imCallback.onInviteUsersResp(result, roomId, targets, failList, failureGroup);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays a refreshed room object; a null room is forwarded as is.
         */
        @Override
        public void onRefreshRoomInfoResp(@Nullable IResult result, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onRefreshRoomInfoResp(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the room created for the invited users; result and room may be null.
         */
        @Override
        public void onCreateOfflineRoomWithUsersResp(@Nullable IResult result, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onCreateOfflineRoomWithUsersResp(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same shape as onCreateOfflineRoomWithUsersResp, forwarded separately so the client can
         * tell the two requests apart.
         */
        @Override
        public void onCreateRoomWithUsersResp(@Nullable IResult result, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onCreateRoomWithUsersResp(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only a result object is forwarded; the new owner is not repeated here.
         */
        @Override
        public void onSetRoomOwnerResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onSetRoomOwnerResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the room holding the invitable users; both values may be null.
         */
        @Override
        public void onCanInviteUserListResp(@Nullable IResult result, @Nullable IRoom room) {
            try {
                if (imCallback != null) {
                    imCallback.onCanInviteUserListResp(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay for adding a room manager.
         */
        @Override
        public void onAddRoomManagerResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onAddRoomManagerResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay for removing a room manager.
         */
        @Override
        public void onRemoveRoomManagerResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onRemoveRoomManagerResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays the connect request's result with the client id it concerns.
         */
        @Override
        public void onReqConnect(IResult result, String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.onReqConnect(result, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * duration is a float and is forwarded unconverted, together with the client and session
         * ids.
         */
        @Override
        public void onSilencedResp(@Nullable IResult result, @Nullable String clientId, @Nullable String sessionId, float duration) {
            try {
                if (imCallback != null) {
                    imCallback.onSilencedResp(result, clientId, sessionId, duration);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The int type leads the argument list here, followed by room and client ids that may be
         * null.
         */
        @Override
        public void onSilenceNtf(int type, @Nullable String roomId, @Nullable String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.onSilenceNtf(type, roomId, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same shape as onSilenceNtf, so type, roomId and clientId keep the same positions.
         */
        @Override
        public void onCancelSilenceNtf(int type, @Nullable String roomId, @Nullable String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.onCancelSilenceNtf(type, roomId, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Mirrors onSilencedResp, including the float duration, for lifting a silence.
         */
        @Override
        public void onCancelSilencedResp(@Nullable IResult result, @Nullable String clientId, @Nullable String sessionId, float duration) {
            try {
                if (imCallback != null) {
                    imCallback.onCancelSilencedResp(result, clientId, sessionId, duration);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay, forwarded even when the result is null.
         */
        @Override
        public void onGUnmuteResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onGUnmuteResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay, paired with onGUnmuteResp.
         */
        @Override
        public void onGMuteResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onGMuteResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The break-speaking outcome is an int passed ahead of the room and client ids; its values
         * are not interpreted here.
         */
        @Override
        public void onBreakSpeakingNtf(int breakSpeakingResult, @Nullable String roomId, @Nullable String clientId) {
            try {
                if (imCallback != null) {
                    imCallback.onBreakSpeakingNtf(breakSpeakingResult, roomId, clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Echoes back the room id and the requested name alongside the result.
         */
        @Override
        public void onChangeRoomNameResp(@Nullable IResult result, @Nullable String roomId, @Nullable String name) {
            try {
                if (imCallback != null) {
                    imCallback.onChangeRoomNameResp(result, roomId, name);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActiveRankingResp(@Nullable IResult result, @Nullable List<IUser> users) {
        }

        /**
         * The page number is forwarded with the user list, so the client can place the page; users
         * may be null.
         */
        @Override
        public void onLatestActiveUserListResp(@Nullable IResult result, @Nullable String roomId, int pageNum, @Nullable List<IUser> users) {
            try {
                if (imCallback != null) {
                    imCallback.onLatestActiveUserListResp(result, roomId, pageNum, users);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay for a layer change.
         */
        @Override
        public void onSetLayerResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onSetLayerResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the layer as an int along with the result.
         */
        @Override
        public void onGetLayerResp(@Nullable IResult result, int layer) {
            try {
                if (imCallback != null) {
                    imCallback.onGetLayerResp(result, layer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay for allowing invitations from strangers.
         */
        @Override
        public void onSetGAllowToBeInvitedByStrangerResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onSetGAllowToBeInvitedByStrangerResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay, the refusing counterpart of the allow call above.
         */
        @Override
        public void onSetGRefuseToBeInvitedByStrangerResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onSetGRefuseToBeInvitedByStrangerResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only relay for undoing a kick's side effect.
         */
        @Override
        public void onCancelKickUserSideEffectResp(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onCancelKickUserSideEffectResp(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the invitable rooms for the given client id; the list may be null.
         */
        @Override
        public void onCanInviteRoomListResp(@Nullable IResult result, @Nullable String clientId, @Nullable List<IRoomSnapshot> rooms) {
            try {
                if (imCallback != null) {
                    imCallback.onCanInviteRoomListResp(result, clientId, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the stored notice with its int flag, mirroring the arguments of
         * onPublishNoticeBcst apart from the timestamp.
         */
        @Override
        public void onSetNoticeResp(@Nullable IResult result, @Nullable String roomId, @Nullable String notice, int reversed) {
            try {
                if (imCallback != null) {
                    imCallback.onSetNoticeResp(result, roomId, notice, reversed);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Six arguments travel positionally. Country, province and city are three adjacent
         * strings, so their order must match the callback declaration exactly.
         */
        @Override
        public void onRoomDestinationChanged(@Nullable IResult result, @Nullable IRoom room, @Nullable String country, @Nullable String province, @Nullable String city, @Nullable IUser opUser) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomDestinationChanged(result, room, country, province, city, opUser);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the owner speak result with its int type.
         */
        @Override
        public void onReqOwnerSpeakResp(@Nullable IResult result, int type) {
            try {
                if (imCallback != null) {
                    imCallback.onReqOwnerSpeakResp(result, type);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Result-only notice that a destination change has finished.
         */
        @Override
        public void onChangeRoomDestinationFinish(@Nullable IResult result) {
            try {
                if (imCallback != null) {
                    imCallback.onChangeRoomDestinationFinish(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards a plain room list from the newer listing request; the list is not checked for
         * null.
         */
        @Override
        public void onRoomListNewResp(IResult result, List<IRoom> list) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomListNewResp(result, list);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relays nearby-room information as a single object next to the result.
         */
        @Override
        public void onRoomAroundResp(IResult result, IRoomAroundInfo roomAround) {
            try {
                if (imCallback != null) {
                    imCallback.onRoomAroundResp(result, roomAround);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned in onCreate and cleared in onDestroy. Every binder method that uses it checks it
     * for null first, so calls outside that window do nothing or return a fallback value.
     */
    public ImNewPresenter presenter;

    /**
     * The object onBind returns to clients. Calls from another process arrive on binder threads
     * rather than the main thread, so presenter may be cleared by onDestroy while a call is in
     * progress.
     */
    public IImAction.Stub imActionBinder = new IImAction.Stub() {

        // Returns null when there is no presenter, so callers must null-check the store they
        // receive.
        @Override
        public IStore getStore() {
            return (presenter != null) ? presenter.getStore() : null;
        }

        @Override
        public IRoom getCurrentRoom() {
            return (presenter != null) ? presenter.getCurrentRoom() : null;
        }

        // Yields null rather than an empty list when there is no presenter, so a client cannot
        // treat the result as always iterable.
        @Override
        public List<IRoomSnapshot> getAllRooms() {
            return (presenter != null) ? presenter.getAllRooms() : null;
        }

        @Override
        public void _followMeUserCount() throws RemoteException {
            // presenter is copied into a local, so the null check and the call use the same
            // reference even if onDestroy clears the field in between.
            ImNewPresenter current = presenter;
            if (current != null) {
                current._followMeUserCount();
            }
        }

        // Passes sessionId, clientId and the float sid straight through in the same order that
        // silenceUser uses.
        @Override
        public void cancelSilenceUser(String sessionId, String clientId, float sid) throws RemoteException {
            if (presenter != null) {
                presenter.cancelSilenceUser(sessionId, clientId, sid);
            }
        }

        @Override
        public void _followMeUserList() throws RemoteException {
            if (presenter != null) {
                presenter._followMeUserList();
            }
        }

        @Override
        public void _meFollowUserCount() throws RemoteException {
            if (presenter != null) {
                presenter._meFollowUserCount();
            }
        }

        @Override
        public void silenceUser(String sessionId, String clientId, float sid) throws RemoteException {
            if (presenter != null) {
                presenter.silenceUser(sessionId, clientId, sid);
            }
        }

        @Override
        public void _meFollowUserList() throws RemoteException {
            if (presenter != null) {
                presenter._meFollowUserList();
            }
        }

        @Override
        public void _imageUpload(String path, String seid) throws RemoteException {
            if (presenter != null) {
                presenter._imageUpload(path, seid);
            }
        }

        // When presenter is null the request is dropped and the IReadyImActionCallback is never
        // invoked. A client waiting on that callback gets no reply; the same holds for every
        // callback-taking method below.
        @Override
        public void _online(String type, int streamType, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._online(type, streamType, callback);
            }
        }

        @Override
        public void _userFollow(String seid, String clientId) throws RemoteException {
            if (presenter != null) {
                presenter._userFollow(seid, clientId);
            }
        }

        @Override
        public void _userUnFollow(String seid, String clientId) throws RemoteException {
            if (presenter != null) {
                presenter._userUnFollow(seid, clientId);
            }
        }

        // Sends a picture message; unlike most requests it takes no ready callback.
        @Override
        public void _pic(ITalkieMessage message) {
            if (presenter != null) {
                presenter._pic(message);
            }
        }

        // The room id and int type are forwarded with the callback, which the presenter receives
        // unchanged.
        @Override
        public void _joinRoom(String roomId, int type, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._joinRoom(roomId, type, callback);
            }
        }

        // Toggles the presenter's talkie state; the call has no effect when no presenter exists.
        @Override
        public void onTalkieEnabled(boolean enabled) throws RemoteException {
            if (presenter != null) {
                presenter.onTalkieEnabled(enabled);
            }
        }

        @Override
        public void _channelInfo(String roomId, IReadyImActionCallback callback) throws RemoteException {
            if (presenter != null) {
                presenter._channelInfo(roomId, callback);
            }
        }

        // The force flag is forwarded as is; this stub does no caching of its own.
        @Override
        public void _roomInfo(String roomId, int type, boolean force, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomInfo(roomId, type, force, callback);
            }
        }

        @Override
        public void _changeRoomName(String roomId, String roomName, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._changeRoomName(roomId, roomName, callback);
            }
        }


        // Five arguments pass positionally: roomId and clientId are both strings, so swapping them
        // would compile but query the wrong target.
        @Override
        public void _userInfo(String roomId, String clientId, int type, boolean force, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._userInfo(roomId, clientId, type, force, callback);
            }
        }

        // Text counterpart of _pic, likewise taking no ready callback.
        @Override
        public void _text(ITalkieMessage message) {
            if (presenter != null) {
                presenter._text(message);
            }
        }

        @Override
        public void _leaveRoom(String roomId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._leaveRoom(roomId, callback);
            }
        }

        @Override
        public void _offline(String roomId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._offline(roomId, callback);
            }
        }

        @Override
        public void _setAliasName(String clientId, String aliasName, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._setAliasName(clientId, aliasName, callback);
            }
        }

        // Five values go through positionally in the order lat, lng, country, lat2, zoom. Adjacent
        // doubles such as lat and lng would not be caught by the compiler if swapped.
        @Override
        public void location(double lat, double lng, String country, double lat2, float zoom) {
            if (presenter != null) {
                presenter.location(lat, lng, country, lat2, zoom);
            }
        }

        // Takes only two coordinates and forwards them in the order lat, lng.
        @Override
        public void setLocation(double lat, double lng) {
            if (presenter != null) {
                presenter.setLocation(lat, lng);
            }
        }

        // Separate entry point from setLocation with the same two-double signature; callers choose
        // which presenter method receives the coordinates.
        @Override
        public void setHttpHeaderLocation(double lat, double lng) {
            if (presenter != null) {
                presenter.setHttpHeaderLocation(lat, lng);
            }
        }

        // The update token is forwarded untouched alongside the callback.
        @Override
        public void _roomList(String keyUpDateToken, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomList(keyUpDateToken, callback);
            }
        }

        @Override
        public void _roomListNew(IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomListNew(callback);
            }
        }

        @Override
        public void _createRoom(String roomName, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._createRoom(roomName, callback);
            }
        }

        @Override
        public void _dismissRoom(String roomId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._dismissRoom(roomId, callback);
            }
        }

        @Override
        public void _kickUser(String roomId, String clientId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._kickUser(roomId, clientId, callback);
            }
        }

        // Page, page size and sort type are three adjacent ints passed positionally, followed by
        // the online-only flag.
        @Override
        public void _roomUserList(String roomId, int page, int pageSize, int sortType, boolean isOnline, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomUserList(roomId, page, pageSize, sortType, isOnline, callback);
            }
        }

        // pageNum, pageSize and row arrive as floats and are forwarded without conversion. The
        // scope array may be passed as null without being checked here.
        @Override
        public void _roomAround(String roomId, float pageNum, float pageSize, boolean openAround, String[] open_around_scope, float row, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomAround(roomId, pageNum, pageSize, openAround, open_around_scope, row, callback);
            }
        }

        // The int openAround is forwarded beside the notice text; its values are not checked here.
        @Override
        public void _setNotice(String roomId, String notice, int openAround, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._setNotice(roomId, notice, openAround, callback);
            }
        }

        // Three adjacent string ids for province, city and area are forwarded in that order.
        @Override
        public void _changeDestination(String roomId, String proId, String cityId, String areaId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._changeDestination(roomId, proId, cityId, areaId, callback);
            }
        }

        // The clients array is passed as received; empty or duplicate ids are not filtered here.
        @Override
        public void _inviteUsers(String roomId, String[] clients, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._inviteUsers(roomId, clients, callback);
            }
        }

        @Override
        public void _refreshRoomInfo(String roomId, int openAround, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._refreshRoomInfo(roomId, openAround, callback);
            }
        }

        // Forwards the room name and the array of client ids with no validation here.
        @Override
        public void _createOfflineRoomWithUsers(String roomName, String[] clientIds, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._createOfflineRoomWithUsers(roomName, clientIds, callback);
            }
        }

        @Override
        public void _createRoomWithUsers(String roomName, String[] clientIds, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._createRoomWithUsers(roomName, clientIds, callback);
            }
        }

        @Override
        public void _setRoomOwner(String roomId, String clientId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._setRoomOwner(roomId, clientId, callback);
            }
        }

        @Override
        public void _userCanInviteUserList(String roomId, String clientId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._userCanInviteUserList(roomId, clientId, callback);
            }
        }

        // managerId is forwarded as an int after the room and client ids.
        @Override
        public void _addRoomManager(String roomId, String clientId, int managerId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._addRoomManager(roomId, clientId, managerId, callback);
            }
        }

        @Override
        public void _removeRoomManager(String roomId, String clientId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._removeRoomManager(roomId, clientId, callback);
            }
        }

        // Takes only a callback, which is never called when presenter is null.
        @Override
        public void _mute(IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._mute(callback);
            }
        }

        @Override
        public void _unmute(IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._unmute(callback);
            }
        }

        // Same callback rule as _mute applies to the group variants.
        @Override
        public void _gUnmute(IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._gUnmute(callback);
            }
        }

        @Override
        public void _gMute(IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._gMute(callback);
            }
        }

        @Override
        public void _roomActiveRanking(String roomId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomActiveRanking(roomId, callback);
            }
        }

        @Override
        public void _roomLatestActiveUserList(String roomId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomLatestActiveUserList(roomId, callback);
            }
        }

        // The layer is forwarded as a string here, while onGetLayerResp reports it as an int.
        @Override
        public void _setLayer(String clientId, String layer, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._setLayer(clientId, layer, callback);
            }
        }

        @Override
        public void _getLayer(String roomId, String clientId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._getLayer(roomId, clientId, callback);
            }
        }

        // Returns -1 when there is no presenter; every other value comes from the presenter. For
        // example, after onDestroy a client calling reqOwnerSpeak(2, 1) receives -1.
        @Override
        public int reqOwnerSpeak(int speakLevel, int type) {
            return (presenter != null) ? presenter.reqOwnerSpeak(speakLevel, type) : -1;
        }

        @Override
        public void reqConnect(String sessionId, String clientId) {
            if (presenter != null) {
                presenter.reqConnect(sessionId, clientId);
            }
        }

        // A null argument is ignored rather than clearing the registration. A non-null one
        // replaces whatever was registered: register A, then null, and A still receives events;
        // register B, and only B does.
        @Override
        public void registerCallback(@Nullable IImCallback callback) {
            if (callback != null) {
                imCallback = callback;
            }
        }

        @Override
        public boolean isNewApi() {
            // The && short-circuits, so when no presenter exists the result is false and isNewApi
            // on the presenter is never reached.
            return (presenter != null) && presenter.isNewApi();
        }

        @Override
        public void _getPrivileges(String roomId, String clientId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._getPrivileges(roomId, clientId, callback);
            }
        }

        // Two client ids pass positionally after the room id; their order decides which pair is
        // queried.
        @Override
        public void _getBetweenUserPrivileges(String roomId, String clientId1, String clientId2, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._getBetweenUserPrivileges(roomId, clientId1, clientId2, callback);
            }
        }

        @Override
        public void _setGRefuseToBeInvitedByStranger(IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._setGRefuseToBeInvitedByStranger(iReadyImActionCallback);
            }
        }

        @Override
        public void _setGAllowToBeInvitedByStranger(IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._setGAllowToBeInvitedByStranger(iReadyImActionCallback);
            }
        }

        // keyUpdateToken comes before destClientId; both are strings, so their order must be kept.
        @Override
        public void _canInviteRoomList(String keyUpdateToken, String destClientId, IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._canInviteRoomList(keyUpdateToken, destClientId, iReadyImActionCallback);
            }
        }

        @Override
        public void _cancelKickUserSideEffect(String clientId, String destClientId, IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._cancelKickUserSideEffect(clientId, destClientId, iReadyImActionCallback);
            }
        }

        @Override
        public void _closeLocationSharing(String roomId, IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._closeLocationSharing(roomId, iReadyImActionCallback);
            }
        }

        @Override
        public void _openLocationSharing(String roomId, IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._openLocationSharing(roomId, iReadyImActionCallback);
            }
        }

        @Override
        public void _searchUser(String keyUpdateToken, String keyword, IReadyImActionCallback iReadyImActionCallback) {
            if (presenter != null) {
                presenter._searchUser(keyUpdateToken, keyword, iReadyImActionCallback);
            }
        }

        @Override
        public void _joinChannel(String roomId, int streamType, IReadyImActionCallback callback) throws RemoteException {
            if (presenter != null) {
                presenter._joinChannel(roomId, streamType, callback);
            }
        }

        // Forwards the isTimer flag; no timer is started or stopped in this service itself.
        @Override
        public void timerRefreshRoomList(boolean isTimer) {
            if (presenter != null) {
                presenter.timerRefreshRoomList(isTimer);
            }
        }

        @Override
        public void unregisterCallback(@Nullable IImCallback callback) {
            // The argument is not compared with the registered callback. Any call, even with null,
            // clears it, and events are dropped until registerCallback is called again.
            imCallback = null;
        }

        // Audio bytes are forwarded with the float sid, long relTime, pcmLen and statusFlag in
        // this exact order; none is checked here.
        @Override
        public void speaking(byte[] data, float sid, long relTime, int pcmLen, int statusFlag) {
            if (presenter != null) {
                presenter.speaking(data, sid, relTime, pcmLen, statusFlag);
            }
        }

        // Uses the same -1 fallback as reqOwnerSpeak when there is no presenter.
        @Override
        public int reqSpeak(int type, int mode) {
            return (presenter != null) ? presenter.reqSpeak(type, mode) : -1;
        }

        // Forwards the int type and the boolean flag unchanged.
        @Override
        public void stopSpeak(int type, boolean expireParamLengthMill) {
            if (presenter != null) {
                presenter.stopSpeak(type, expireParamLengthMill);
            }
        }

        @Override
        public void _privateRoomList() throws RemoteException {
            if (presenter != null) {
                presenter._privateRoomList();
            }
        }

        @Override
        public void _publicRoomList() throws RemoteException {
            if (presenter != null) {
                presenter._publicRoomList();
            }
        }

        // Takes no callback; the method returns void and nothing is returned to the caller here.
        @Override
        public void refreshRoomDetail(String roomId) {
            if (presenter != null) {
                presenter.refreshRoomDetail(roomId);
            }
        }

        @Override
        public void _roomDetail(String roomId, IReadyImActionCallback callback) {
            if (presenter != null) {
                presenter._roomDetail(roomId, callback);
            }
        }

        // Forwards a logout to the presenter. It does not clear imCallback, so a registered client
        // keeps receiving events afterwards.
        @Override
        public void onLogout() {
            if (presenter != null) {
                presenter.onLogout();
            }
        }

        @Override
        public void _roomAnchor(String roomId) throws RemoteException {
            if (presenter != null) {
                presenter._roomAnchor(roomId);
            }
        }
    };

    /**
     * Holds the single client callback. Only registerCallback sets it, and only with a non-null
     * value; unregisterCallback clears it. The ImCallback relays read it on each event.
     */
    public IImCallback imCallback;

    /**
     * Returns the same binder for every bind whatever the Intent, so all bound clients share one
     * presenter and one callback slot.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return imActionBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter receives a fresh ImCallback, which routes its events to imCallback. The
        // field is assigned before create() runs.
        presenter = new ImNewPresenter(this, new ImCallback());
        presenter.create();
        // Runs after the presenter is created, so by the time error-report syncing starts the
        // presenter already exists.
        ReqSpeakErrorReport.get().sync(this);
    }

    @Override
    public void onDestroy() {
        // The null check keeps a repeated teardown from calling destroy twice. Nulling presenter
        // afterwards turns any binder calls still arriving into no-ops.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // The superclass is called last, after the presenter has been released.
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Defers to Service's default, which returns false, so onRebind is not requested.
        // Unbinding does not clear imCallback, so a client stays registered until it calls
        // unregisterCallback.
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to Service's default start mode; starting the service does no setup beyond what
        // onCreate already did.
        return super.onStartCommand(intent, flags, startId);
    }
}
