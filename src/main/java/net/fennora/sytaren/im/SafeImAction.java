/*
 * Wraps an IImAction delegate so each interface call is forwarded only when a delegate is present,
 * and a RemoteException is caught and reported instead of reaching the caller. Calls that return a
 * value fall back to -1, false or null when the delegate is missing or the call throws. The
 * underscore methods carry an IReadyImActionCallback straight through to the delegate. The
 * plain-named overloads near the end call those methods with a null callback, and some of them
 * also fix a type, flag or offset. text builds a message from the current room's self user and
 * sends it through the same _text forwarder.
 */
package net.fennora.sytaren.im;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.utils.L;

/**
 * Extending the generated Stub lets this wrapper be handed out anywhere an IImAction is expected.
 * Only RemoteException is caught, so any other exception thrown while reaching the delegate still
 * reaches the caller.
 */
public class SafeImAction extends IImAction.Stub {
    /**
     * Every forwarder reads this field at call time rather than caching it. Assigning a new
     * delegate takes effect on the next call, and assigning null turns every call into a no-op
     * that returns its default.
     */
    public IImAction remoteImAction;

    /**
     * A null imAction is accepted. The wrapper then drops every call until remoteImAction is
     * assigned.
     */
    public SafeImAction(IImAction imAction) {
        remoteImAction = imAction;
    }

    /**
     * Sends the full fix to the delegate, latitude first and then longitude. A null delegate drops
     * the update with nothing logged. A RemoteException is logged and swallowed, so the caller
     * cannot tell a lost update from a delivered one.
     */
    @Override
    public void location(double lat, double lon, String address, double altitude, float accuracy) {
        try {
            if (remoteImAction != null) {
                remoteImAction.location(lat, lon, address, altitude, accuracy);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * Uses the same latitude-first order as location, but sends only the coordinate pair.
     */
    @Override
    public void setLocation(double lat, double lng) {
        try {
            if (remoteImAction != null) {
                remoteImAction.setLocation(lat, lng);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * Here the order is longitude first, then latitude, which is the reverse of setLocation. For
     * example, setLocation(31.2, 121.5) corresponds to setHttpHeaderLocation(121.5, 31.2), so swap
     * the values when moving between the two.
     */
    @Override
    public void setHttpHeaderLocation(double longitude, double latitude) {
        try {
            if (remoteImAction != null) {
                remoteImAction.setHttpHeaderLocation(longitude, latitude);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * The callback is not stored here. If remoteImAction is null at call time, the registration is
     * lost. Assigning a delegate later does not replay it, so register only after the delegate is
     * set.
     */
    @Override
    public void registerCallback(IImCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction.registerCallback(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * Reaches whatever delegate is current now. If remoteImAction was replaced after
     * registerCallback, the delegate that received the registration is not told.
     */
    @Override
    public void unregisterCallback(IImCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction.unregisterCallback(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * type and fromCache are forwarded as given. The userInfo overload fixes them at 2 and false,
     * with a null callback.
     */
    @Override
    public void _userInfo(String userId, String roomId, int type, boolean fromCache, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._userInfo(userId, roomId, type, fromCache, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _userFollow(String userId, String roomId) {
        try {
            if (remoteImAction != null) {
                remoteImAction._userFollow(userId, roomId);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _userUnFollow(String userId, String roomId) {
        try {
            if (remoteImAction != null) {
                remoteImAction._userUnFollow(userId, roomId);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * The message object goes to the delegate as is, with no checks on its fields. text is the
     * only helper shown that builds one.
     */
    @Override
    public void _text(ITalkieMessage msg) {
        try {
            if (remoteImAction != null) {
                remoteImAction._text(msg);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * Unlike the other forwarders, a RemoteException here is printed with printStackTrace. It is
     * not logged through L under the SafeImAction tag.
     */
    @Override
    public void _pic(ITalkieMessage msg) {
        try {
            if (remoteImAction != null) {
                remoteImAction._pic(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void _imageUpload(String room, String path) {
        try {
            if (remoteImAction != null) {
                remoteImAction._imageUpload(room, path);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * type2 is forwarded without interpretation. setNotice is the form of this call without a
     * callback.
     */
    @Override
    public void _setNotice(String room, String title, int type2, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._setNotice(room, title, type2, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * Goes through _setNotice, so it gets the same null check and exception handling. Because the
     * callback is null, the caller receives no result.
     */
    public void setNotice(String room, String title, int type2) {
        _setNotice(room, title, type2, null);
    }

    @Override
    public void _privateRoomList() {
        try {
            if (remoteImAction != null) {
                remoteImAction._privateRoomList();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _publicRoomList() {
        try {
            if (remoteImAction != null) {
                remoteImAction._publicRoomList();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * sequence is forwarded untouched. roomList(sequence) is the callback-less form.
     */
    @Override
    public void _roomList(String sequence, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomList(sequence, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _roomListNew(IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomListNew(callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _roomDetail(String roomId, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomDetail(roomId, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * allAround and types are set together by the helpers. roomAround sends false with a
     * caller-supplied types array. roomAllAround sends true with types null, so the delegate must
     * accept a null array whenever allAround is true.
     */
    @Override
    public void _roomAround(String roomId, float lat, float lng, boolean allAround, String[] types, float radius, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomAround(roomId, lat, lng, allAround, types, radius, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * roomSimpleInfo calls this with type 1 and fromCache false. Any other combination is
     * reachable only by calling this method directly.
     */
    @Override
    public void _roomInfo(String roomId, int type, boolean fromCache, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomInfo(roomId, type, fromCache, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _roomAnchor(String roomId) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomAnchor(roomId);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }


    /**
     * offset and limit are passed straight through with no range checks. Both roomUserList
     * overloads fix offset at 0 and use their size argument as the limit.
     */
    @Override
    public void _roomUserList(String roomId, int offset, int limit, int type, boolean fromCache, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomUserList(roomId, offset, limit, type, fromCache, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _roomActiveRanking(String roomId, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomActiveRanking(roomId, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _roomLatestActiveUserList(String roomId, IReadyImActionCallback callback) {
        try {
            if (remoteImAction != null) {
                remoteImAction._roomLatestActiveUserList(roomId, callback);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * Both joinRoom overloads land here. The one-argument form supplies type 1.
     */
    @Override
    public void _joinRoom(String roomId, int type, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._joinRoom(roomId, type, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _leaveRoom(String roomId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._leaveRoom(roomId, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }


    @Override
    public void _dismissRoom(String roomId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._dismissRoom(roomId, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * _mute and _unmute take only a callback and no room id. This wrapper keeps no state, so it
     * does not record whether audio is currently muted.
     */
    @Override
    public void _mute(IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._mute(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _unmute(IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._unmute(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * _gMute and _gUnmute are delegate calls separate from _mute and _unmute. They share nothing
     * in this class.
     */
    @Override
    public void _gMute(IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._gMute(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _gUnmute(IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._gUnmute(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _online(String roomId, int type, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._online(roomId, type, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _offline(String roomId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._offline(roomId, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * A logout notice is dropped without trace when no delegate is set, because the null branch
     * logs nothing.
     */
    @Override
    public void onLogout() {
        try {
            if (remoteImAction != null) {
                remoteImAction.onLogout();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * Returns the delegate's answer when there is one. If remoteImAction is null or the call
     * throws, -1 comes back, which a caller cannot tell apart from a delegate that itself returns
     * -1.
     */
    @Override
    public int reqOwnerSpeak(int from, int why) {
        try {
            if (remoteImAction != null) {
                return remoteImAction.reqOwnerSpeak(from, why);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
        // Reached only when the delegate is null or the call failed, because the successful path
        // returns inside the try.
        return -1;
    }

    @Override
    public void _userCanInviteUserList(String userId, String roomId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._userCanInviteUserList(userId, roomId, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _createRoom(String name, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._createRoom(name, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * This is a delegate call distinct from _createRoomWithUsers, though the arguments are the
     * same. The uids array is neither checked for null nor filtered for duplicates here.
     */
    @Override
    public void _createOfflineRoomWithUsers(String name, String[] uids, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._createOfflineRoomWithUsers(name, uids, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _createRoomWithUsers(String name, String[] uids, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._createRoomWithUsers(name, uids, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _inviteUsers(String roomId, String[] uids, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._inviteUsers(roomId, uids, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * _kickUser and _cancelKickUserSideEffect take the same room and user pair. The wrapper does
     * not track which users were kicked.
     */
    @Override
    public void _kickUser(String roomId, String uid, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._kickUser(roomId, uid, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _cancelKickUserSideEffect(String roomId, String uid, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._cancelKickUserSideEffect(roomId, uid, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * There is no callback parameter, so this wrapper gives the caller no outcome for the call.
     * duration is forwarded as given.
     */
    @Override
    public void silenceUser(String roomId, String uid, float duration) {
        try {
            if (remoteImAction != null) {
                remoteImAction.silenceUser(roomId, uid, duration);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * This call also takes a duration, which is forwarded unchanged like the one in silenceUser.
     */
    @Override
    public void cancelSilenceUser(String roomId, String uid, float duration) {
        try {
            if (remoteImAction != null) {
                remoteImAction.cancelSilenceUser(roomId, uid, duration);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _setGRefuseToBeInvitedByStranger(IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._setGRefuseToBeInvitedByStranger(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _setGAllowToBeInvitedByStranger(IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._setGAllowToBeInvitedByStranger(cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _canInviteRoomList(String roomId, String uid, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._canInviteRoomList(roomId, uid, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void reqConnect(String destination, String url) {
        try {
            if (remoteImAction != null) {
                remoteImAction.reqConnect(destination, url);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _getBetweenUserPrivileges(String roomId, String uid, String dest, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._getBetweenUserPrivileges(roomId, uid, dest, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _getPrivileges(String roomId, String src, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._getPrivileges(roomId, src, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _getLayer(String roomId, String uid, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._getLayer(roomId, uid, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void _refreshRoomInfo(String roomId, int type, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._refreshRoomInfo(roomId, type, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _channelInfo(String channelId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._channelInfo(channelId, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * onlyAnchor is an int rather than a boolean. It is passed along without interpretation.
     */
    @Override
    public void _joinChannel(String channelId, int onlyAnchor, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._joinChannel(channelId, onlyAnchor, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    /**
     * type is passed through unchanged, and addRoomManager forwards its own type argument without
     * fixing it.
     */
    @Override
    public void _addRoomManager(String roomId, String src, int type, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._addRoomManager(roomId, src, type, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _removeRoomManager(String roomId, String src, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._removeRoomManager(roomId, src, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void _setRoomOwner(String roomId, String src, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._setRoomOwner(roomId, src, cb);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _changeRoomName(String roomId, String title, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._changeRoomName(roomId, title, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    /**
     * Coordinates arrive as strings here, unlike the double and float coordinates taken by
     * location and _roomAround. No parsing happens in this wrapper.
     */
    @Override
    public void _changeDestination(String roomId, String lat, String lon, String recommend, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._changeDestination(roomId, lat, lon, recommend, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _setAliasName(String userId, String aliasName, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._setAliasName(userId, aliasName, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _searchUser(String userId, String aliasName, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._searchUser(userId, aliasName, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    /**
     * This method and the three follow queries after it take no callback and return nothing. This
     * wrapper therefore offers no path for their results.
     */
    @Override
    public void _meFollowUserCount() {
        try {
            if (remoteImAction != null) {
                remoteImAction._meFollowUserCount();

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _meFollowUserList() {
        try {
            if (remoteImAction != null) {
                remoteImAction._meFollowUserList();

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }


    @Override
    public void _followMeUserCount() {
        try {
            if (remoteImAction != null) {
                remoteImAction._followMeUserCount();

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _followMeUserList() {
        try {
            if (remoteImAction != null) {
                remoteImAction._followMeUserList();

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _setLayer(String roomId, String src, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._setLayer(roomId, src, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    /**
     * _openLocationSharing and _closeLocationSharing form a pair. Nothing here remembers which
     * rooms have sharing open.
     */
    @Override
    public void _openLocationSharing(String roomId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._openLocationSharing(roomId, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }

    @Override
    public void _closeLocationSharing(String roomId, IReadyImActionCallback cb) {
        try {
            if (remoteImAction != null) {
                remoteImAction._closeLocationSharing(roomId, cb);

            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }


    }


    /**
     * isTouchRefresh is forwarded unchanged. Nothing in this class schedules a timer.
     */
    @Override
    public void timerRefreshRoomList(boolean isTouchRefresh) {
        try {
            if (remoteImAction != null) {
                remoteImAction.timerRefreshRoomList(isTouchRefresh);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }

    }

    @Override
    public void refreshRoomDetail(String roomId) {
        try {
            if (remoteImAction != null) {
                remoteImAction.refreshRoomDetail(roomId);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * A missing or failed delegate reads the same as a delegate that reports false.
     */
    @Override
    public boolean isNewApi() {
        try {
            if (remoteImAction != null) {
                return remoteImAction.isNewApi();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
        return false;
    }

    /**
     * Uses the same -1 fallback as reqOwnerSpeak, for both a null delegate and a RemoteException.
     */
    @Override
    public int reqSpeak(int from, int why) {
        try {
            if (remoteImAction != null) {
                return remoteImAction.reqSpeak(from, why);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
        return -1;
    }


    /**
     * Null comes back when the delegate is missing or the call fails, and a delegate returning
     * null looks the same. Callers must null-check the list before iterating.
     */
    @Override
    @Nullable
    public List<IRoomSnapshot> getAllRooms() {
        try {
            if (remoteImAction != null) {
                return remoteImAction.getAllRooms();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
        return null;
    }

    /**
     * text relies on this getter. Null can mean no delegate, a RemoteException, or a delegate that
     * reports no room.
     */
    @Override
    @Nullable
    public IRoom getCurrentRoom() {
        try {
            if (remoteImAction != null) {
                return remoteImAction.getCurrentRoom();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
        return null;
    }

    /**
     * Shares the null fallback with the other getters, so the caller must check the result before
     * use.
     */
    @Override
    @Nullable
    public IStore getStore() {
        try {
            if (remoteImAction != null) {
                return remoteImAction.getStore();
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
        return null;
    }

    /**
     * Each call forwards one buffer together with vol, extra, sr and ch unchanged. A
     * RemoteException drops only that buffer after logging, and each later call tries again.
     */
    @Override
    public void speaking(byte[] buffer, float vol, long extra, int sr, int ch) {
        try {
            if (remoteImAction != null) {
                remoteImAction.speaking(buffer, vol, extra, sr, ch);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * why is a boolean here, whereas reqSpeak and reqOwnerSpeak take an int why.
     */
    @Override
    public void stopSpeak(int from, boolean why) {
        try {
            if (remoteImAction != null) {
                remoteImAction.stopSpeak(from, why);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    @Override
    public void onTalkieEnabled(boolean enabled) {
        try {
            if (remoteImAction != null) {
                remoteImAction.onTalkieEnabled(enabled);
            }
        } catch (RemoteException e) {
            L.e("SafeImAction", e);
        }
    }

    /**
     * For example, roomSimpleInfo("r1") becomes _roomInfo("r1", 1, false, null).
     */
    public void roomSimpleInfo(String roomId) {
        _roomInfo(roomId, 1, false, null);
    }

    public void roomList(String sequence) {
        _roomList(sequence, null);
    }

    public void roomListNew() {
        _roomListNew(null);
    }

    public void roomDetail(String roomId) {
        _roomDetail(roomId, null);
    }

    /**
     * Fixes allAround at false and keeps the caller's types array.
     */
    public void roomAround(String roomId, float lat, float lng, String[] types, float radius) {
        _roomAround(roomId, lat, lng, false, types, radius, null);
    }

    /**
     * Fixes allAround at true and types at null, so the room types cannot be filtered through this
     * path.
     */
    public void roomAllAround(String roomId, float lat, float lng, float radius) {
        _roomAround(roomId, lat, lng, true, null, radius, null);
    }

    /**
     * createRoom and the wrappers after it pass null as the callback. Apart from that, only the
     * roomUserList pair, joinRoom(String), userInfo and refreshRoomInfo fix any argument, while
     * text builds its own message.
     */
    public void createRoom(String name) {
        _createRoom(name, null);
    }

    public void createOfflineRoomWithUsers(String name, String[] uids) {
        _createOfflineRoomWithUsers(name, uids, null);
    }

    public void createRoomWithUsers(String name, String[] uids) {
        _createRoomWithUsers(name, uids, null);
    }

    public void inviteUsers(String roomId, String[] uids) {
        _inviteUsers(roomId, uids, null);
    }

    public void kickUser(String roomId, String uid) {
        _kickUser(roomId, uid, null);
    }

    public void cancelKickUserSideEffect(String roomId, String uid) {
        _cancelKickUserSideEffect(roomId, uid, null);
    }

    public void userCanInviteUserList(String userId, String roomId) {
        _userCanInviteUserList(userId, roomId, null);
    }

    public void canInviteRoomList(String roomId, String uid) {
        _canInviteRoomList(roomId, uid, null);
    }

    public void setGRefuseToBeInvitedByStranger() {
        _setGRefuseToBeInvitedByStranger(null);
    }

    public void setGAllowToBeInvitedByStranger() {
        _setGAllowToBeInvitedByStranger(null);
    }

    public void getBetweenUserPrivileges(String roomId, String uid, String dest) {
        _getBetweenUserPrivileges(roomId, uid, dest, null);
    }

    public void getPrivileges(String roomId, String uid) {
        _getPrivileges(roomId, uid, null);
    }

    public void getLayer(String roomId, String uid) {
        _getLayer(roomId, uid, null);
    }

    public void setLayer(String roomId, String uid) {
        _setLayer(roomId, uid, null);
    }

    /**
     * For example, roomUserList("r1", 20) becomes _roomUserList("r1", 0, 20, 1, false, null). That
     * is the first 20 entries with type 1, not taken from cache.
     */
    public void roomUserList(String roomId, int size) {
        _roomUserList(roomId, 0, size, 1, false, null);
    }

    /**
     * Works like the two-argument form but takes a caller-chosen type. offset stays 0, so later
     * pages need _roomUserList directly.
     */
    public void roomUserList(String roomId, int size, int type) {
        _roomUserList(roomId, 0, size, type, false, null);

    }

    public void roomActiveRanking(String roomId) {
        _roomActiveRanking(roomId, null);
    }

    public void roomLatestActiveUserList(String roomId) {
        _roomLatestActiveUserList(roomId, null);
    }

    public void online(String room, int type) {
        _online(room, type, null);
    }

    public void offline(String room) {
        _offline(room, null);
    }

    /**
     * Equivalent to joinRoom(room, 1).
     */
    public void joinRoom(String room) {
        _joinRoom(room, 1, null);
    }

    public void joinRoom(String room, int type) {
        _joinRoom(room, type, null);
    }

    /**
     * Fixes type at 2, unlike the room helpers, which use 1. fromCache is false.
     */
    public void userInfo(String userId, String roomId) {
        _userInfo(userId, roomId, 2, false, null);
    }

    /**
     * Fixes type at 1, matching roomSimpleInfo and joinRoom(String).
     */
    public void refreshRoomInfo(String room) {
        _refreshRoomInfo(room, 1, null);
    }

    public void addRoomManager(String roomId, String uid, int type) {
        _addRoomManager(roomId, uid, type, null);
    }

    public void removeRoomManager(String roomId, String uid) {
        _removeRoomManager(roomId, uid, null);
    }

    public void setRoomOwner(String roomId, String uid) {
        _setRoomOwner(roomId, uid, null);
    }

    public void changeRoomName(String roomId, String roomName) {
        _changeRoomName(roomId, roomName, null);
    }

    public void changeDestination(String roomId, String lat, String lon, String recommend) {
        _changeDestination(roomId, lat, lon, recommend, null);
    }

    public void dismissRoom(String room) {
        _dismissRoom(room, null);
    }

    public void leaveRoom(String room) {
        _leaveRoom(room, null);
    }

    public void setAliasName(String userId, String aliasName) {
        _setAliasName(userId, aliasName, null);
    }

    public void searchUser(String userId, String aliasName) {
        _searchUser(userId, aliasName, null);
    }

    public void openLocationSharing(String roomId) {
        _openLocationSharing(roomId, null);
    }

    public void closeLocationSharing(String roomId) {
        _closeLocationSharing(roomId, null);
    }

    public void gUnmute() {
        _gUnmute(null);
    }

    public void gMute() {
        _gMute(null);
    }

    public void unmute() {
        _unmute(null);
    }

    public void mute() {
        _mute(null);
    }

    /**
     * The int parameter becomes the message type, not a flag. Nothing is sent, and nothing is
     * logged, when there is no current room or no self user.
     */
    public void text(final int speaking, final String message) {
        // getCurrentRoom goes through the same guard, so null here covers a missing delegate, a
        // RemoteException, or the delegate reporting no room.
        IRoom room = getCurrentRoom();
        if (room != null) {
            // A room without a self user cannot give the message a sender, so the send is skipped.
            IUser self = room.getSelf();
            if (self != null) {
                ITalkieMessage msg = new ITalkieMessage();
                // from is fixed at 0 and progress at 1 for every message sent this way. For
                // example, text(3, "hi") sends type 3, data "hi", from 0 and progress 1.
                msg.setFrom(0);
                msg.setUser(self);
                msg.setProgress(1);
                msg.setType(speaking);
                msg.setData(message);
                // Sent through _text, so a failure at this last step is logged and swallowed like
                // any other forward.
                _text(msg);
            }
        }
    }

}
