/*
 * Runs the client side of a room-based voice and text chat. HTTP requests built on shared request
 * objects in factory join, list and manage rooms. A socket.io Socket carries speech, text and live
 * room events. A successful HTTP join or create stores the room and drops the current socket, and
 * onRelease opens a fresh one whose connect listener emits a token join. A successful socket join
 * registers the room listeners, while disconnects and connect errors clear the room and hand
 * retries to autoConnectHandler. Results from both channels go into store first and are then
 * forwarded to mCallback.
 */
package net.fennora.sytaren.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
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
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.bean.RoomListInfo;
import net.fennora.sytaren.im.bean.UserListInfo;
import net.fennora.sytaren.im.bean.UserSearchInfo;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.dao.ReqSpeakErrorReport;
import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LogUtil;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

class ImNewPresenter extends IImPresenter {
    private static final String TAG = "IM-Presenter";
    /**
     * Split-screen notice dialog. It is non-null while shown, so locationNoticeRunnable never
     * opens a second one, and its dismiss listener sets it back to null.
     */
    public BaseDialog splitLocationDialog;
    /**
     * Notice dialog for the normal screen mode, guarded and cleared the same way as
     * splitLocationDialog.
     */
    public BaseDialog locationNoticeDialog;
    /**
     * Millis of the last location emitted over the socket; location() compares it with the room's
     * report frequency to throttle reports.
     */
    public long locationReportTime;
    /**
     * Preference key recording that a location notice was dismissed; once it is true,
     * locationNoticeRunnable shows nothing.
     */
    private static final String IM_LOCATION_NOTICE = "im_location_notice";
    /**
     * Current socket.io connection: null before the first onRelease and after onDestroy. Every
     * teardown here calls off() before disconnect(), so disconnectListener does not run for a
     * disconnect started by this class.
     */
    public Socket socket;
    /**
     * Handler on refreshThread that drives the periodic room list poll; timerRefreshRoomList
     * creates and drops both together.
     */
    public Handler refreshHandler;
    public HandlerThread refreshThread;
    /**
     * Set by stopSpeak and cleared when checkReqSpeak grants a request; volatile so a write from
     * one thread is seen when speaking() runs on another.
     */
    public volatile boolean speakStopped;
    /**
     * Set once a socket join succeeded: a later reconnect joins the remembered room again.
     */
    public boolean isAutoJoin;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the presenter. It holds at most one delayed speak request, because every method
     * that posts here or stops speech first removes all its callbacks.
     */
    public Handler speakHandler = new Handler();
    /**
     * Millis of the last request that passed checkReqSpeak; a request within 500 ms of it is
     * refused with -33.
     */
    public long lastReqSpeakTime = 0L;

    public ImNewPresenter(Context context, ImService.ImCallback callback) {
        super(context, callback);
    }

    /**
     * Opens a new socket to the stored address only when a connectivity manager exists, an
     * available active network is reported and the address is non-empty; if any check fails, the
     * current socket is left untouched. The old socket loses its listeners and is disconnected
     * before being replaced. A malformed address is logged and rethrown as an unchecked
     * RuntimeException.
     */
    @Override
    public final void onRelease() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return;
        }
        String address = store.getConnAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        try {
            if (socket != null) {
                socket.off();
                socket.disconnect();
            }
            IO.Options options = new IO.Options();
            // The socket.io option timeout is in milliseconds, so connection attempts give up
            // after 5 seconds at the library level.
            options.timeout = 5000;
            socket = IO.socket(address, options);
        } catch (URISyntaxException e) {
            LogUtil.LOG(TAG, "WebSocket URISyntaxException address:" + address);
            throw new RuntimeException(e);
        }

        // Only the three connection-level listeners are attached here; room broadcast listeners
        // wait for a successful socket join in onJoinResp. The connect and error listeners remove
        // themselves when they fire.
        socket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
        socket.on(Socket.EVENT_CONNECT, connectListener);
        socket.on(Socket.EVENT_DISCONNECT, disconnectListener);
        socket.connect();
        // connect timeout check
        autoConnectHandler.removeMessages(260);
        autoConnectHandler.sendEmptyMessageDelayed(260, 10000L);
        LogUtil.LOG(TAG, String.format("Socket start connecting ----->>>>>>>>>>>>>>>>>>>>>>>> address:%s", address));
    }

    /**
     * Drops any live socket, then restores state. For a logged-in user with network, it posts an
     * HTTP rejoin of the last room with join type 0 when isAutoJoin is set, plus a room list
     * request if no snapshots are cached. A logged-out user gets a store reset instead. With no
     * network the method returns right after the disconnect and the store is kept.
     */
    @Override
    public final void onInit() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            LogUtil.LOG(TAG, "Disconnect Socket Before Http Join Room");
        }
        if (SpUtil.isOnLogin(mContext)) {
            if (!NetUtils.isOpenNetWork(mContext)) {
                return;
            }
            String roomId = store.getLastRoomId();
            LogUtil.LOG(TAG, "autoHttpJoin()->>>>roomId:" + roomId + " isAutoJoin:" + isAutoJoin);
            // Both conditions must hold. An empty last room id, for example after
            // onTalkieEnabled(false), skips the rejoin. So does a presenter that has never
            // completed a socket join, because isAutoJoin starts false.
            if (!TextUtils.isEmpty(roomId) && isAutoJoin) {
                IRoom currentRoom = store.getRoom();
                // Any room still held in the store is exited locally, passing false, before the
                // join is posted.
                if (currentRoom != null) {
                    store.exitRoom(false);
                    LogUtil.LOG(TAG, String.format("Clear currentRoom(%s) Before Http Join Room", currentRoom.getId()));
                }
                factory.http.requests.room.join.setRoomId(roomId);
                // With type 0, onHttpRoomJoinResp shows no toast on failure, but a -2004 failure
                // still triggers scheduleCheck(600).
                factory.http.requests.room.join.setJoinType(0);
                factory.http.requests.room.join.post(factory.http.callbacks.room.join);
            }
            if (this.store.isSnapshotsEmpty()) {
                factory.http.requests.room.list.post(factory.http.callbacks.room.list);
            }
        } else { // 退出登录清空所有缓存
            this.store.reset();
        }
    }

    /**
     * Creation runs the same sequence as onInit.
     */
    @Override
    public void onCreate() {
        onInit();
    }

    /**
     * Final teardown: clears the pending reqSpeak message, stops the room list poll and drops the
     * socket. Unlike onLogout it neither resets the store nor notifies mCallback, and it nulls the
     * socket field, so getSocket returns null afterwards.
     */
    @Override
    public void onDestroy() {
        factory.socket.requests.reqSpeak.clearMessage();
        if (refreshThread != null) {
            refreshThread.quit();
            refreshThread = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        if (socket != null) {
            socket.off();
            socket.disconnect();
            LogUtil.LOG(TAG, "disconnect Socket by initiative");
        }
        socket = null;
    }

    /**
     * Stops the room list poll, resets the store and reports going offline with true before the
     * socket is detached and disconnected. The socket field keeps its reference.
     */
    @Override
    public void onLogout() {
        LogUtil.LOG(TAG, "loginOut()");
        if (refreshThread != null) {
            refreshThread.quit();
            refreshThread = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        this.store.reset();
        this.mCallback.onSelfOffline(IResult.Empty, true);
        if (socket != null) {
            socket.off();
            socket.disconnect();
            LogUtil.LOG(TAG, "disconnect Socket by initiative");
        }
    }

    /**
     * Exits the room in the store with true and reports going offline with true before
     * disconnecting, the same flag pair used for deliberate teardown.
     */
    @Override
    public void _offline(String roomId, IReadyImActionCallback callback) {
        store.exitRoom(true);
        mCallback.onSelfOffline(IResult.Empty, true);
        if (socket != null) {
            socket.off();
            socket.disconnect();
            LogUtil.LOG(TAG, "disconnect Socket by initiative");
        }
    }

    /**
     * Posts the shared HTTP join request with the caller's callback attached, the same request
     * _joinRoom builds.
     */
    @Override
    public void _online(String roomId, int type, IReadyImActionCallback callback) {
        factory.http.requests.room.join.setRoomId(roomId);
        factory.http.requests.room.join.setJoinType(type);
        factory.http.requests.room.join.post(factory.http.callbacks.room.join, callback);
    }

    @Override
    public void _roomList(String latestMesId, IReadyImActionCallback callback) {
        factory.http.requests.room.list.post(factory.http.callbacks.room.list);
    }

    @Override
    public void _roomListNew(IReadyImActionCallback callback) {
        factory.http.requests.room.listNew.post(factory.http.callbacks.room.listNew, callback);
    }

    @Override
    public void _privateRoomList() {
        factory.http.requests.room.privateList.post(factory.http.callbacks.room.privateList);
    }

    @Override
    public void _publicRoomList() {
        factory.http.requests.room.channel.publicRoomList.post(factory.http.callbacks.room.channel.publicRoomList);
    }

    /**
     * Sets setGetComplete on the shared info request rather than struct and refresh, then posts
     * it.
     */
    @Override
    public void _roomDetail(String roomId, IReadyImActionCallback callback) {
        factory.http.requests.room.info.setRoomId(roomId);
        factory.http.requests.room.info.setGetComplete();
        factory.http.requests.room.info.post(factory.http.callbacks.room.info);
    }

    /**
     * Fills the shared info request with room id, struct and refresh before posting;
     * onHttpRoomInfoResp later passes refresh through to mCallback.
     */
    @Override
    public void _roomInfo(String roomId, int struct, boolean refresh, IReadyImActionCallback callback) {
        factory.http.requests.room.info.setRoomId(roomId);
        factory.http.requests.room.info.setStruct(struct);
        factory.http.requests.room.info.setRefresh(refresh);
        factory.http.requests.room.info.post(factory.http.callbacks.room.info);
    }

    @Override
    public void _refreshRoomInfo(String roomId, int struct, IReadyImActionCallback callback) {
        factory.http.requests.room.refreshInfo.setRoomId(roomId);
        factory.http.requests.room.refreshInfo.setStruct(struct);
        factory.http.requests.room.refreshInfo.post(factory.http.callbacks.room.refreshInfo);
    }

    /**
     * Creation is posted with the caller's callback; a successful response enters the room through
     * onRoomJoined.
     */
    @Override
    public void _createRoom(String name, IReadyImActionCallback callback) {
        factory.http.requests.room.create.setName(name);
        factory.http.requests.room.create.post(factory.http.callbacks.room.create, callback);
    }

    /**
     * Creates a room with the given users, sending the array as received.
     */
    @Override
    public void _createOfflineRoomWithUsers(String name, String users[], IReadyImActionCallback callback) {
        factory.http.requests.room.createOfflineWithUsers.setName(name);
        factory.http.requests.room.createOfflineWithUsers.setUsers(users);
        factory.http.requests.room.createOfflineWithUsers.post(factory.http.callbacks.room.createOfflineWithUsers, callback);
    }

    @Override
    public void _inviteUsers(String roomId, String[] users, IReadyImActionCallback callback) {
        factory.http.requests.room.inviteUsers.setRoomId(roomId);
        factory.http.requests.room.inviteUsers.setUsers(users);
        factory.http.requests.room.inviteUsers.post(factory.http.callbacks.room.inviteUsers, callback);
    }

    /**
     * Maps an error code to a toast and shows nothing for a null result or an unmapped code. Codes
     * -24, -21 and -19 show errMsg as received, -10 shows it only when non-empty, and -6 falls
     * back to a string resource when errMsg is empty. Callers rewrite errMsg beforehand to steer
     * these paths; for example, a -10 in onHttpRoomCreateOfflineWithUsersResp is given the
     * room-max text and then shown through the -10 branch.
     */
    public final void showErrorToast(IResult result) {
        if (result == null) {
            return;
        }
        switch (result.errCode) {
            // Both codes share the HTTP error message.
            case -2004:
            case -1004:
                autoConnectHandler.toast(R.string.request_http_error);
                return;
            case -1003:
                autoConnectHandler.toast(R.string.request_params_error);
                return;
            case -1002:
                autoConnectHandler.toast(R.string.stander_network_avoid);
                return;
            case -102:
                autoConnectHandler.toast(R.string.room_id_input_error);
                return;
            case -25:
                autoConnectHandler.toast(R.string.create_room_with_user_exist);
                return;
            case -23:
                autoConnectHandler.toast(R.string.invite_user_room_too_much);
                return;
            case -22:
                autoConnectHandler.toast(R.string.self_create_too_much);
                return;
            case -24:
            case -21:
            case -19:
                autoConnectHandler.toast(result.errMsg);
                return;
            case -10:
                if (!TextUtils.isEmpty(result.errMsg)) {
                    autoConnectHandler.toast(result.errMsg);
                }
                return;
            case -6:
                if (TextUtils.isEmpty(result.errMsg)) {
                    autoConnectHandler.toast(R.string.invite_user_room_max);
                } else {
                    autoConnectHandler.toast(result.errMsg);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Each follow query takes no arguments and just posts its shared request with the matching
     * callback.
     */
    @Override
    public void _followMeUserList() {
        factory.http.requests.user.follow.followMeList.post(factory.http.callbacks.user.follow.followMeList);
    }

    @Override
    public void _meFollowUserList() {
        factory.http.requests.user.follow.meFollowList.post(factory.http.callbacks.user.follow.meFollowList);
    }

    @Override
    public void _meFollowUserCount() {
        factory.http.requests.user.follow.meFollowCount.post(factory.http.callbacks.user.follow.meFollowCount);
    }

    @Override
    public void _followMeUserCount() {
        factory.http.requests.user.follow.followMeCount.post(factory.http.callbacks.user.follow.followMeCount);
    }

    @Override
    public void _leaveRoom(String roomId, IReadyImActionCallback callback) {
        factory.http.requests.room.leave.setRoomId(roomId);
        factory.http.requests.room.leave.post(factory.http.callbacks.room.leave);
    }

    /**
     * The hide-abroad flag is read from the store for this room instead of being passed in; every
     * other viewport field comes from the caller.
     */
    @Override
    public void _roomAround(String roomId, float speed, float direction, boolean canExtent, String[] range, float zoom, IReadyImActionCallback callback) {
        factory.http.requests.room.around.setRoomId(roomId);
        factory.http.requests.room.around.setHideAbroad(store.isHideAbroad(roomId));
        factory.http.requests.room.around.setSpeed(speed);
        factory.http.requests.room.around.setDirection(direction);
        factory.http.requests.room.around.setAll(canExtent);
        factory.http.requests.room.around.setRangeRect(range);
        factory.http.requests.room.around.setZoom(zoom);
        factory.http.requests.room.around.post(factory.http.callbacks.room.around, callback);
    }

    /**
     * Uses the same request as _openLocationSharing with the flag false; the store changes only
     * when onHttpUserRoomSettingLocationSharingResp sees success.
     */
    @Override
    public void _closeLocationSharing(String roomId, IReadyImActionCallback callback) {
        factory.http.requests.userRoomSetting.locationSharing.setRoomId(roomId);
        factory.http.requests.userRoomSetting.locationSharing.setLocationSharing(false);
        factory.http.requests.userRoomSetting.locationSharing.post(factory.http.callbacks.userRoomSetting.locationSharing);
    }

    @Override
    public void _userCanInviteUserList(String queryRoomId, String currentRoomId, IReadyImActionCallback callback) {
        factory.http.requests.user.canInviteUserList.setQueryRoomId(queryRoomId);
        factory.http.requests.user.canInviteUserList.setCurrentRoomId(currentRoomId);
        factory.http.requests.user.canInviteUserList.post(factory.http.callbacks.user.canInviteUserList, callback);
    }

    @Override
    public void _canInviteRoomList(String targetUserId, String invitedUserId, IReadyImActionCallback callback) {
        factory.http.requests.room.canInviteRoomList.setInvitedUserId(invitedUserId);
        factory.http.requests.room.canInviteRoomList.post(factory.http.callbacks.room.canInviteRoomList, callback);
    }

    /**
     * Always asks for page 0 with 10 results.
     */
    @Override
    public void _searchUser(String roomId, String keyword, IReadyImActionCallback callback) {
        factory.http.requests.user.search.setRoomId(roomId);
        factory.http.requests.user.search.setKeyword(keyword);
        factory.http.requests.user.search.setPage(0);
        factory.http.requests.user.search.setSize(10);
        factory.http.requests.user.search.post(factory.http.callbacks.user.search, callback);
    }

    /**
     * Posts the picture message over HTTP, then runs the inherited _pic with the same message.
     */
    @Override
    public void _pic(ITalkieMessage info) {
        factory.http.requests.message.pic.setITalkieMessage(info);
        factory.http.requests.message.pic.post(factory.http.callbacks.message.pic);
        super._pic(info);
    }

    @Override
    public void _roomLatestActiveUserList(String roomId, IReadyImActionCallback callback) {
        factory.http.requests.room.latestActiveUserList.setRoomId(roomId);
        factory.http.requests.room.latestActiveUserList.post(factory.http.callbacks.room.latestActiveUserList, callback);
    }

    /**
     * Text goes over the socket with an ack, unlike pictures over HTTP; the inherited _text runs
     * after the emit.
     */
    @Override
    public void _text(ITalkieMessage info) {
        factory.socket.requests.text.setMessage(info);
        factory.socket.requests.text.emit(factory.socket.acks.text);
        super._text(info);
    }

    /**
     * Fetches one page of members with the hide-abroad flag taken from the store. refresh is sent
     * as the try-again flag, and when a response reports refresh as true, onHttpRoomUserListResp
     * updates the store without calling mCallback.
     */
    @Override
    public void _roomUserList(String roomId, int page, int size, int struct, boolean refresh, IReadyImActionCallback callback) {
        factory.http.requests.room.userList.setRoomId(roomId);
        factory.http.requests.room.userList.setHideAbroad(store.isHideAbroad(roomId));
        factory.http.requests.room.userList.setPage(page);
        factory.http.requests.room.userList.setSize(size);
        factory.http.requests.room.userList.setTryAgainRequest(refresh);
        factory.http.requests.room.userList.setStruct(struct);
        factory.http.requests.room.userList.post(factory.http.callbacks.room.userList);

    }

    @Override
    public void _imageUpload(String roomId, String path) {
        factory.http.requests.room.channel.imageUpload.setRoomId(roomId);
        factory.http.requests.room.channel.imageUpload.setFilePath(path);
        factory.http.requests.room.channel.imageUpload.post(factory.http.callbacks.room.channel.imageUpload);
    }

    @Override
    public void _setAliasName(String roomId, String name, IReadyImActionCallback callback) {
        factory.http.requests.userRoomSetting.aliasName.setRoomId(roomId);
        factory.http.requests.userRoomSetting.aliasName.setAliasName(name);
        factory.http.requests.userRoomSetting.aliasName.post(factory.http.callbacks.userRoomSetting.aliasName);
    }

    /**
     * userId becomes the from side of the follow and followId the to side.
     */
    @Override
    public void _userFollow(String userId, String followId) {
        factory.http.requests.user.follow.follow.setFromId(userId);
        factory.http.requests.user.follow.follow.setToId(followId);
        factory.http.requests.user.follow.follow.post(factory.http.callbacks.user.follow.follow);
    }

    @Override
    public void _userUnFollow(String userId, String followId) {
        factory.http.requests.user.follow.unFollow.setFromId(userId);
        factory.http.requests.user.follow.unFollow.setToId(followId);
        factory.http.requests.user.follow.unFollow.post(factory.http.callbacks.user.follow.unFollow);
    }

    /**
     * requestSpeakingInfo decides in onHttpUserInfoResp whether the answer goes to the store or to
     * mCallback.
     */
    @Override
    public void _userInfo(String userId, String roomId, int struct, boolean requestSpeakingInfo, IReadyImActionCallback callback) {
        factory.http.requests.user.info.setUserId(userId);
        factory.http.requests.user.info.setRoomId(roomId);
        factory.http.requests.user.info.setRequestSpeakingInfo(requestSpeakingInfo);
        factory.http.requests.user.info.setStruct(struct);
        factory.http.requests.user.info.post(factory.http.callbacks.user.info, callback);
    }

    /**
     * A channel is addressed through the room id setter of the channel info request.
     */
    @Override
    public void _channelInfo(String channelId, IReadyImActionCallback callback) {
        factory.http.requests.room.channel.info.setRoomId(channelId);
        factory.http.requests.room.channel.info.post(factory.http.callbacks.room.channel.info);
    }

    /**
     * The join type is sent through the from field of the channel join request.
     */
    @Override
    public void _joinChannel(String channelId, int type, IReadyImActionCallback callback) {
        factory.http.requests.room.channel.join.setRoomId(channelId);
        factory.http.requests.room.channel.join.setFrom(type);
        factory.http.requests.room.channel.join.post(factory.http.callbacks.room.channel.join);
    }

    /**
     * Posted with a null callback, so no response handler is attached here.
     */
    @Override
    public void _roomAnchor(String roomId) {
        factory.http.requests.room.channel.roomAnchor.setRoomId(roomId);
        factory.http.requests.room.channel.roomAnchor.post(null);
    }

    @Override
    public void _openLocationSharing(String roomId, IReadyImActionCallback callback) {
        factory.http.requests.userRoomSetting.locationSharing.setRoomId(roomId);
        factory.http.requests.userRoomSetting.locationSharing.setLocationSharing(true);
        factory.http.requests.userRoomSetting.locationSharing.post(factory.http.callbacks.userRoomSetting.locationSharing);
    }

    /**
     * Channel info is forwarded with false as the third argument.
     */
    @Override
    public void onHttpChannelInfoResp(IResult result, IChannel channel) {
        mCallback.onChannelInfo(result, channel, false);
    }


    @Override
    public void _joinRoom(String roomId, int type, IReadyImActionCallback callback) {
        factory.http.requests.room.join.setRoomId(roomId);
        factory.http.requests.room.join.setJoinType(type);
        factory.http.requests.room.join.post(factory.http.callbacks.room.join, callback);
    }

    /**
     * All four destination fields are set on the shared request before posting;
     * onHttpRoomSetDestinationResp writes them to the store on success.
     */
    @Override
    public void _changeDestination(String roomId, String location, String name, String districtCode, IReadyImActionCallback callback) {
        factory.http.requests.room.setDestination.setRoomId(roomId);
        factory.http.requests.room.setDestination.setName(name);
        factory.http.requests.room.setDestination.setLocation(location);
        factory.http.requests.room.setDestination.setDistrict(districtCode);
        factory.http.requests.room.setDestination.post(factory.http.callbacks.room.setDestination);
    }

    @Override
    public void _changeRoomName(String roomId, String name, IReadyImActionCallback callback) {
        factory.http.requests.room.setName.setRoomId(roomId);
        factory.http.requests.room.setName.setName(name);
        factory.http.requests.room.setName.post(factory.http.callbacks.room.setName);
    }

    /**
     * The single user is wrapped in a one-element array and sent with the add action; on success
     * onHttpRoomManagementKickUserResp refreshes the held room.
     */
    @Override
    public void _kickUser(String roomId, String userId, IReadyImActionCallback callback) {
        factory.http.requests.roomManagement.kickUser.setRoomId(roomId);
        factory.http.requests.roomManagement.kickUser.setActionAdd();
        factory.http.requests.roomManagement.kickUser.setData(new String[]{userId});
        factory.http.requests.roomManagement.kickUser.post(factory.http.callbacks.roomManagement.kickUser, callback);
    }

    @Override
    public void _roomActiveRanking(String roomId, IReadyImActionCallback callback) {
        factory.http.requests.room.activeRanking.setRoomId(roomId);
        factory.http.requests.room.activeRanking.setHideAbroad(store.isHideAbroad(roomId));
        factory.http.requests.room.activeRanking.post(factory.http.callbacks.room.activeRanking, callback);
    }

    @Override
    public void _setNotice(String roomId, String content, int type, IReadyImActionCallback callback) {
        factory.http.requests.room.setNotice.setRoomId(roomId);
        factory.http.requests.room.setNotice.setContent(content);
        factory.http.requests.room.setNotice.post(factory.http.callbacks.room.setNotice);
    }

    /**
     * The allow and refuse stranger-invite methods share one request object and differ only in the
     * boolean.
     */
    @Override
    public void _setGAllowToBeInvitedByStranger(IReadyImActionCallback callback) {
        factory.http.requests.userSetting.allowInvitedByStranger.setGAllowToBeInvitedByStranger(true);
        factory.http.requests.userSetting.allowInvitedByStranger.post(factory.http.callbacks.userSetting.allowInvitedByStranger);
    }

    @Override
    public void _setGRefuseToBeInvitedByStranger(IReadyImActionCallback callback) {
        factory.http.requests.userSetting.allowInvitedByStranger.setGAllowToBeInvitedByStranger(false);
        factory.http.requests.userSetting.allowInvitedByStranger.post(factory.http.callbacks.userSetting.allowInvitedByStranger);
    }

    /**
     * The mute and unmute methods share one request object and differ only in the boolean.
     */
    @Override
    public void _gMute(IReadyImActionCallback callback) {
        factory.http.requests.userSetting.gMute.setGMute(true);
        factory.http.requests.userSetting.gMute.post(factory.http.callbacks.userSetting.gMute);
    }

    @Override
    public void _gUnmute(IReadyImActionCallback callback) {
        factory.http.requests.userSetting.gMute.setGMute(false);
        factory.http.requests.userSetting.gMute.post(factory.http.callbacks.userSetting.gMute);
    }

    /**
     * Starting first discards any existing thread and handler, so a second true call restarts the
     * poll instead of running two. The new handler posts refreshRoomListRunnable at once; later
     * runs come from onHttpRoomListResp re-posting it while refreshHandler is non-null. Passing
     * false quits the thread and clears all pending posts.
     */
    @Override
    public void timerRefreshRoomList(boolean flag) {
        if (flag) {
            if (refreshThread != null) {
                refreshThread.quit();
                refreshThread = null;
            }
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler = null;
            }
            if (refreshThread == null) {
                refreshThread = new HandlerThread("SocketRefreshRoomList");
                // Uncaught exceptions on the poll thread go to the executor's shared handler.
                refreshThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
                refreshThread.start();
            }
            if (refreshHandler == null) {
                refreshHandler = new Handler(refreshThread.getLooper());
                refreshHandler.post(refreshRoomListRunnable);
            }
        } else {
            if (refreshThread != null) {
                refreshThread.quit();
                refreshThread = null;
            }
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler = null;
            }
        }
    }

    /**
     * Shared success path for HTTP join, create and channel join. It stores the room with its
     * connection parameters and, for a private room, loads the full member list (page 0, the
     * room's max size, struct 1). It then drops the current socket, re-queues message 258 after
     * 300 ms with any pending one removed first, and reports network state 0.
     */
    public final void onRoomJoined(IRoom room, WsConnParams params) {
        store.enterRoom(room, params);
        // room may be null; the store is given it anyway, and only the member list load is
        // skipped.
        if (room != null && room.isPrivateType()) {
            _roomUserList(room.getId(), 0, room.getMaxSize(), 1, false, null);
        }
        if (socket != null) {
            socket.off();
            socket.disconnect();
            LogUtil.LOG(TAG, "Disconnect Socket With Http Join or Create Room Success");
        }
        autoConnectHandler.removeMessages(258);
        autoConnectHandler.sendEmptyMessageDelayed(258, 300L);
        this.mCallback.onNetworkState(0);
    }

    /**
     * Always updates the HTTP location header; a socket report is considered only when the store
     * says location is reported. The room is captured now, but the check runs 1 s later on
     * autoConnectHandler and needs a connected socket. Example: with a report frequency of 10 and
     * the last report at 0 ms, a run at 9000 ms sees 9000 > 10000 as false and skips; a run at
     * 11000 ms emits and sets locationReportTime to 11000.
     */
    @Override
    public void location(double longitude, double latitude, String location, double direction, float speed) {
        HttpRequest.setLocation(longitude, latitude);
        try {
            if (store.isReportLocation()) {
                final IRoom room = store.getRoom();
                autoConnectHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (socket != null && socket.connected()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // A null captured room never counts as due.
                            boolean reportDue = room != null && currentTimeMillis - locationReportTime > room.getLocationReportFreq() * 1000;
                            LogBuilderBoolean.log(new StringBuilder("time:").append(currentTimeMillis).append("  "),
                                    reportDue, TAG);
                            if (reportDue) {
                                factory.socket.requests.location.setLocation(location);
                                factory.socket.requests.location.setDirection(direction);
                                factory.socket.requests.location.setSpeed(speed);
                                factory.socket.requests.location.emit();
                                locationReportTime = currentTimeMillis;
                            }
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            // Only exceptions raised while scheduling are caught; the runnable body runs later,
            // outside this try.
            L.e(TAG, e);
        }
    }

    /**
     * On success the room is entered via onRoomJoined. On failure, toasts appear only for types 2,
     * 3 and 4, and a -2004 code triggers scheduleCheck(600) unless the type is 1. Example: a type
     * 0 rejoin from onInit failing with -2004 shows nothing but schedules the check, while type 1
     * with -2004 does neither. onSelfOnline is called in every case.
     */
    @Override
    public void onHttpRoomJoinResp(@NonNull IResult result, WsConnParams params, IRoom room, int type) {
        if (result.isOk()) {
            onRoomJoined(room, params);
        } else {
            if (type == 2 || type == 3 || type == 4) {
                showErrorToast(result);
            }
            if (type != 1 && result.errCode == -2004) {
                autoConnectHandler.scheduleCheck(600L);
            }
        }
        mCallback.onSelfOnline(result, room, type);
    }

    /**
     * A created room is entered the same way as a joined one; mCallback is told whether or not
     * creation succeeded.
     */
    @Override
    public void onHttpRoomCreateResp(@NonNull IResult result, WsConnParams params, IRoom room) {
        if (result.isOk()) {
            onRoomJoined(room, params);
        }
        mCallback.onCreateRoom(result, room);
    }

    @Override
    public void onHttpRoomListNewResp(IResult result, List<IRoom> data) {
        mCallback.onRoomListNewResp(result, data);
    }

    /**
     * Success shows a toast and returns before showErrorToast. Codes -24 and -21 get the
     * private-chat refusal text and -10 the room-max text, so showErrorToast's -24/-21 and -10
     * branches show these instead of the server's message.
     */
    @Override
    public void onHttpRoomCreateOfflineWithUsersResp(@NonNull IResult result) {
        if (result.isOk()) {
            autoConnectHandler.toast(R.string.select_group_success);
            return;
        }
        if (result.errCode == -24 || result.errCode == -21) {
            result.errMsg = mContext.getResources().getString(R.string.invite_user_refuse_private_chat);
        } else if (result.errCode == -10) {
            result.errMsg = mContext.getResources().getString(R.string.invite_user_room_max);
        }
        showErrorToast(result);
    }

    /**
     * mCallback is told first. If the invite succeeded for the room currently held, room info is
     * refreshed with struct 1 and refresh true, and a private room reloads its full member list.
     */
    @Override
    public void onHttpRoomInviteUsersResp(@NonNull IResult result, String roomId, String[] users, List<String> successInviteMembers, IFailureGroup failureGroup) {
        mCallback.onInviteUsersResp(result, roomId, users, successInviteMembers, failureGroup);
        if (result.isOk()) {
            IRoom room = store.getRoom();
            if (room != null && room.getId().equals(roomId)) {
                _roomInfo(roomId, 1, true, null);
                if (room.isPrivateType()) {
                    _roomUserList(roomId, 0, room.getMaxSize(), 1, false, null);
                }
            }
        }
    }

    /**
     * Successful data replaces the cached snapshots, mute flag and invite permission. The callback
     * always gets the store's snapshots, so a failed request still delivers the last cached list.
     * While the poll is running, every list response, whichever call requested it, posts the next
     * run.
     */
    @Override
    public void onHttpRoomListResp(@NonNull IResult result, @Nullable RoomListInfo data) {
        L.d(TAG, "onHttpRoomListResp:" + data + "  result:" + result);
        if (result.isOk() && data != null) {
            store.setRoomSnapshots(data.getPrivateRooms(), data.getPublicRooms(), data.getShareTemplate());
            store.setMute(data.isGMute());
            store.setCanBeInvitedToRoom(data.isCanInvited());
        }
        mCallback.onRoomListInfo(result, this.store.getRoomSnapshots());
        if (refreshHandler != null) {
            long rate = 0;
            if (data != null) {
                rate = data.getRefreshRoomListRate();
            }
            // The delay comes from data's refresh rate, or 5000 ms when data is null or reports 0;
            // a rate of 8000 is used as is.
            if (rate == 0) {
                rate = 5000;
            }
            refreshHandler.postDelayed(refreshRoomListRunnable, rate);
        }
    }

    /**
     * Any pending retry is cancelled and its room id cleared first. Success replaces the members
     * in the store; failure arms one retry for this room after 2000 ms, and a failed retry arms
     * the next one the same way. Only non-refresh responses reach mCallback, with null users on
     * failure.
     */
    @Override
    public void onHttpRoomUserListResp(@NonNull IResult result, String roomId, boolean refresh, @NonNull UserListInfo userListInfo) {
        tryAgainRoomUserListRunnable.setRoomId("");
        autoConnectHandler.removeCallbacks(tryAgainRoomUserListRunnable);
        Pagination pagination = null;
        List<IUser> users = null;
        if (result.isOk()) {
            users = userListInfo.getMembers();
            this.store.replaceMembers(userListInfo.getStruct(), roomId, users);
        } else {
            tryAgainRoomUserListRunnable.setRoomId(roomId);
            autoConnectHandler.postDelayed(tryAgainRoomUserListRunnable, 2000);
        }
        if (!refresh) {
            if (userListInfo != null) {
                // Pagination is taken from the info object whether or not the request succeeded.
                pagination = userListInfo.getPagination();
            }
            mCallback.onRoomUserListResp(result, users, pagination);
        }
    }

    @Override
    public void onHttpRoomLatestActiveUserListResp(IResult result, String roomId, int total, List<IUser> data) {
        mCallback.onLatestActiveUserListResp(result, roomId, total, data);
    }

    @Override
    public void onHttpImageUploadResp(IResult result, String resp) {
        mCallback.imageUploadResp(result, resp);
    }

    /**
     * showErrorToast runs for every result and the store changes only on success. mCallback is
     * told either way, through the open or close callback chosen by the requested show flag.
     */
    @Override
    public void onHttpUserRoomSettingLocationSharingResp(@NonNull IResult result, String roomId, boolean show) {
        showErrorToast(result);
        if (result.isOk()) {
            this.store.setLocationSharing(roomId, show);
        }
        if (show) {
            mCallback.onSelfOpenLocationShare(result, roomId);
        } else {
            mCallback.onSelfCloseLocationShare(result, roomId);
        }
    }

    @Override
    public void onHttpUserFollowResp(IResult result, String resp) {
        mCallback.userFollowResp(result, resp);
    }

    @Override
    public void onHttpUserUnFollowResp(IResult result, String resp) {
        mCallback.userUnFollowResp(result, resp);
    }

    @Override
    public void onMeFollowResp(IResult result, List<IUserFollow> list) {
        mCallback.meFollowUserListResp(result, list);
    }

    @Override
    public void onFollowMeResp(IResult result, List<IUserFollow> list) {
        mCallback.followMeUserListResp(result, list);
    }

    @Override
    public void onMeFollowCountResp(IResult result, int total) {
        mCallback.meFollowUserCountResp(result, total);
    }

    @Override
    public void onFollowMeCountResp(IResult result, int total) {
        mCallback.followMeUserCountResp(result, total);
    }

    /**
     * Marks the sender as speaking before passing the audio, style and type to mCallback.
     */
    @Override
    public void onSpeakingBcst(String uuid, byte[] speech, int seq, double fade, int style, int type) {
        store.notifySpeakingUser(uuid);
        mCallback.onMemberSpeaking(uuid, speech, style, type);
    }

    @Override
    public void onStartSpeakBcst(String info) {
        store.notifySpeakingUser(info);
    }

    @Override
    public void onStopSpeakBcst(String data) {
        store.stopSpeaking();
    }

    /**
     * The server's stop reply clears speaking state in the store before mCallback hears of it.
     */
    @Override
    public void onStopSpeakResp(IResult info) {
        store.stopSpeaking();
        mCallback.onStopSpeak(info);
    }

    /**
     * The alias is written to the store only on success; mCallback gets the requested values
     * either way.
     */
    @Override
    public void onHttpUserRoomSettingAliasNameResp(@NonNull IResult result, String roomId, String aliasName) {
        if (result.isOk()) {
            this.store.setSelfAliasName(roomId, aliasName);
        }
        mCallback.onSetAliasNameResp(result, roomId, aliasName);
    }

    /**
     * The store is updated with the given struct only on success; refresh is passed through so the
     * caller can tell refreshes apart.
     */
    @Override
    public void onHttpRoomInfoResp(@NonNull IResult result, int struct, boolean refresh, IRoom room) {
        if (result.isOk()) {
            this.store.updateRoom(room, struct);
        }
        mCallback.onRoomInfo(result, room, refresh);
    }

    @Override
    public void onHttpRefreshRoomInfoResp(@NonNull IResult result, int struct, IRoom room) {
        if (result.isOk()) {
            this.store.updateRoom(room, struct);
        }
        mCallback.onRefreshRoomInfoResp(result, room);
    }

    /**
     * requestSpeakingInfo splits two uses. Lookups started by onMemberStartSpeak only update the
     * room member in the store and never reach mCallback; ordinary lookups only go to mCallback
     * and leave the store alone.
     */
    @Override
    public void onHttpUserInfoResp(@NonNull IResult result, String roomId, int struct, IUser data, boolean requestSpeakingInfo) {
        if (requestSpeakingInfo) {
            if (result.isOk()) {
                this.store.updateRoomMember(roomId, data);
            }
        } else {
            mCallback.onUserInfoResp(result, data);
        }
    }

    /**
     * The destination reaches the store only on success; mCallback gets only the result.
     */
    @Override
    public void onHttpRoomSetDestinationResp(@NonNull IResult result, String roomId, String location, String detail, String districtCode) {
        if (result.isOk()) {
            this.store.setRoomDestination(roomId, location, detail, districtCode);
        }
        mCallback.onChangeRoomDestinationFinish(result);
    }

    /**
     * Same follow-up as an invite: after success in the held room, room info is refreshed and a
     * private room reloads its members.
     */
    @Override
    public void onHttpRoomManagementKickUserResp(@NonNull IResult result, String roomId, String userId) {
        mCallback.onKickUserResp(result, roomId, userId, null);
        if (result.isOk()) {
            IRoom room = store.getRoom();
            if (room != null && room.getId().equals(roomId)) {
                _roomInfo(roomId, 1, true, null);
                if (room.isPrivateType()) {
                    _roomUserList(roomId, 0, room.getMaxSize(), 1, false, null);
                }
            }
        }
    }

    /**
     * The store is updated on success, but mCallback is told only when errCode is exactly 0, so a
     * failed change produces only whatever toast showErrorToast maps.
     */
    @Override
    public void onHttpUserSettingGMuteResp(@NonNull IResult result, boolean GMute) {
        showErrorToast(result);
        if (result.isOk()) {
            this.store.setMute(GMute);
        }
        if (result.errCode == 0) {
            if (GMute) {
                mCallback.onGMuteResp(result);
            } else {
                mCallback.onGUnmuteResp(result);
            }
        }
    }

    /**
     * Same pattern as the mute response: store update on success, callback only for errCode 0.
     */
    @Override
    public void onHttpUserSettingGAllowToBeInvitedByStrangerResp(@NonNull IResult result, boolean GAllow) {
        showErrorToast(result);
        if (result.isOk()) {
            this.store.setCanBeInvitedToRoom(GAllow);
        }
        if (result.errCode == 0) {
            if (GAllow) {
                mCallback.onSetGAllowToBeInvitedByStrangerResp(result);
            } else {
                mCallback.onSetGRefuseToBeInvitedByStrangerResp(result);
            }
        }
    }

    /**
     * Success and -15 each get a fixed toast; other failures show nothing but still reach
     * mCallback.
     */
    @Override
    public void onHttpRoomManagementSilencedResp(@NonNull IResult result, String userId, String targetUserId, float time) {
        if (result.isOk()) {
            autoConnectHandler.toast("禁言成功");
        } else if (result.errCode == -15) {
            autoConnectHandler.toast("权限不够，操作失败");
        }
        mCallback.onSilencedResp(result, userId, targetUserId, time);
    }

    /**
     * Mirrors the silence response with its own success toast.
     */
    @Override
    public void onHttpRoomManagementCancelSilencedResp(@NonNull IResult result, String userId, String targetUserId, float time) {
        if (result.isOk()) {
            autoConnectHandler.toast("取消禁言成功");
        } else if (result.errCode == -15) {
            autoConnectHandler.toast("权限不够，操作失败");
        }
        mCallback.onCancelSilencedResp(result, userId, targetUserId, time);
    }

    @Override
    public void onHttpUserCanInviteUserListResp(IResult result, IRoom data) {
        mCallback.onCanInviteUserListResp(result, data);
    }

    /**
     * Pagination and users stay null unless the search succeeded with data.
     */
    @Override
    public void onHttpUserSearchResp(@NonNull IResult result, @Nullable UserSearchInfo userSearchInfo) {
        Pagination pagination = null;
        List<IUser> users = null;

        if (result.isOk() && userSearchInfo != null) {
            pagination = userSearchInfo.getPagination();
            users = userSearchInfo.getMembers();
        }
        mCallback.onSearchUserResp(result, pagination, users);
    }

    /**
     * Only success reaches mCallback. Failures are reported solely by toast, with -24 and -21
     * rewritten to the select-group refusal text.
     */
    @Override
    public void onHttpRoomCanInviteRoomListResp(@NonNull IResult result, String roomId, List<IRoomSnapshot> data) {
        if (result.isOk()) {
            mCallback.onCanInviteRoomListResp(result, roomId, data);
        } else {
            if (result.errCode == -24 || result.errCode == -21) {
                result.errMsg = mContext.getResources().getString(R.string.invite_user_refuse_select_group);
            }
            showErrorToast(result);
        }
    }

    /**
     * The notice reaches the store with its type only on success.
     */
    @Override
    public void onHttpRoomSetNoticeResp(@NonNull IResult result, String roomId, int type, String content) {
        if (result.isOk()) {
            this.store.updateRoomNotice(type, roomId, content);
        }
        mCallback.onSetNoticeResp(result, roomId, content, type);
    }

    /**
     * The rename reaches the store only on success.
     */
    @Override
    public void onHttpRoomSetNameResp(@NonNull IResult result, String roomId, String name) {
        if (result.isOk()) {
            this.store.renameRoom(roomId, name);
        }
        mCallback.onChangeRoomNameResp(result, roomId, name);
    }

    @Override
    public void onHttpRoomAroundResp(IResult result, IRoomAroundInfo data) {
        mCallback.onRoomAroundResp(result, data);
    }

    /**
     * A channel join goes through the same onRoomJoined path as a room join, with the channel
     * passed as the room.
     */
    @Override
    public void onHttpChannelJoinResp(IResult result, WsConnParams params, IChannel data, int type) {
        if (result.isOk()) {
            onRoomJoined(data, params);

        }
        mCallback.onJoinChannelResp(result, data, type);
    }

    /**
     * store.leaveRoom returns the id of the room actually left, and the socket is dropped only
     * when that id is non-empty. On failure mCallback gets an empty old id together with the
     * requested one.
     */
    @Override
    public void onHttpRoomLeaveResp(@NonNull IResult result, String roomId) {
        String oldRoomId = "";
        if (result.isOk()) {
            oldRoomId = this.store.leaveRoom(roomId);
            if (!TextUtils.isEmpty(oldRoomId)) {
                if (socket != null) {
                    socket.off();
                    socket.disconnect();
                    LogUtil.LOG(TAG, "disconnect Socket by initiative");
                }
            }
        }
        mCallback.onLeaveRoom(result, oldRoomId, roomId);
    }

    /**
     * Only a successful picture reply is forwarded.
     */
    @Override
    public void onHttpPicResp(IResult result, ITalkieMessage data) {
        if (result.isOk()) {
            mCallback.onPicResp(result, data);
        }
    }

    /**
     * Updates the cache the same way as onHttpRoomListResp but hands mCallback the channel list
     * from the response.
     */
    @Override
    public void onHttpPublicRoomListResp(IResult result, List<IChannel> channels, RoomListInfo data) {
        if (result.isOk() && data != null) {
            store.setRoomSnapshots(data.getPrivateRooms(), data.getPublicRooms(), data.getShareTemplate());
            store.setMute(data.isGMute());
            store.setCanBeInvitedToRoom(data.isCanInvited());
        }
        mCallback.publicRoomListResp(result, channels);
    }

    /**
     * The callback list is a fresh copy of the response's private rooms, empty when data or its
     * list is null, so mCallback never receives null.
     */
    @Override
    public void onHttpPrivateRoomListResp(IResult result, RoomListInfo data) {
        if (result.isOk() && data != null){
            store.setRoomSnapshots(data.getPrivateRooms(), data.getPublicRooms(), data.getShareTemplate());
            store.setMute(data.isGMute());
            store.setCanBeInvitedToRoom(data.isCanInvited());
        }
        List<IRoomSnapshot> rooms = new ArrayList<>();
        if (data != null && data.getPrivateRooms() != null) {
            rooms.addAll(data.getPrivateRooms());
        }
        mCallback.privateRoomListResp(result,rooms);
    }

    /**
     * Gatekeeper for speech requests, returning 0 to allow or a negative reason, checked in this
     * order: incoming call -31, outgoing call -32, within 500 ms of the last allowed request -33,
     * no room -30, no speak permission -34, microphone state other than 1 -35. An owner whose
     * permission allows advanced speak skips the microphone check. Only an allowed request updates
     * lastReqSpeakTime, so two taps 300 ms apart give 0 then -33, and a refused tap does not
     * restart the 500 ms window.
     */
    public final int checkReqSpeak(boolean owner, int type, int style) {
        PhoneListenerUtils phoneListener = PhoneListenerUtils.getInstance(mContext);
        if (phoneListener.isIncoming()) {
            return -31;
        }
        if (phoneListener.isOutcoming()) {
            return -32;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastReqSpeakTime < 500L) {
            return -33;
        }
        IRoom room = store.getRoom();
        if (room == null) {
            return -30;
        }
        Permission permission = room.getPermission();
        if (permission != null && permission.allowSpeak()) {
            if (owner) {
                if (!permission.allowAdvancedSpeak() && store.getMicrophoneState() != 1) {
                    return -35;
                }
            } else if (store.getMicrophoneState() != 1) {
                return -35;
            }
            // Granting clears speakStopped so speaking() sends frames again, and stamps timestamp
            // for the report stopSpeak files while speakRequesting is set.
            this.speakStopped = false;
            lastReqSpeakTime = currentTimeMillis;
            mCallback.onPreReqSpeak(type, style);
            speakRequesting = true;
            this.timestamp = System.currentTimeMillis();
            return 0;
        }
        return -34;
    }

    /**
     * Owner variant of reqSpeak. After a granted check, the emit is delayed 300 ms on
     * speakHandler, replacing any pending one, so a stopSpeak within that window cancels it. A
     * global mute is lifted by an HTTP request just before the socket request. A refusal goes to
     * notifyReqSpeakResult and the error report, and the code is returned in both cases.
     */
    @Override
    public int reqOwnerSpeak(int type, int from) {
        int code = checkReqSpeak(true, type, from);
        if (code == 0) {
            speakHandler.removeCallbacksAndMessages(null);
            speakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (store.isGMute()) {
                        factory.http.requests.userSetting.gMute.setGMute(false);
                        factory.http.requests.userSetting.gMute.post(factory.http.callbacks.userSetting.gMute);
                    }
                    factory.socket.requests.reqOwnerSpeak.setType(type);
                    factory.socket.requests.reqOwnerSpeak.setStyle(from);
                    factory.socket.requests.reqOwnerSpeak.emit(factory.socket.acks.reqOwnerSpeak);
                }
            }, 300L);
        } else {
            this.notifyReqSpeakResult(new IResult(code, ""), 0, type, from);
            reportReqSpeakError(code);
        }
        return code;
    }

    /**
     * Same flow as reqOwnerSpeak with the member request and ack. The check runs with owner false,
     * so the microphone state must be 1.
     */
    @Override
    public int reqSpeak(int type, int from) {
        int code = checkReqSpeak(false, type, from);
        LogInt.log("reqSpeak result = ", code, TAG);
        if (code == 0) {
            speakHandler.removeCallbacksAndMessages(null);
            speakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (store.isGMute()) {
                        factory.http.requests.userSetting.gMute.setGMute(false);
                        factory.http.requests.userSetting.gMute.post(factory.http.callbacks.userSetting.gMute);
                    }
                    factory.socket.requests.reqSpeak.setType(type);
                    factory.socket.requests.reqSpeak.setStyle(from);
                    factory.socket.requests.reqSpeak.emit(factory.socket.acks.reqSpeak);
                }
            }, 300L);
        } else {
            this.notifyReqSpeakResult(new IResult(code, ""), 0, type, from);
            reportReqSpeakError(code);
        }
        return code;
    }

    /**
     * Sends one audio frame unless stopSpeak has run since the last granted request. Each frame
     * carries the current speakId, which is increased after use and then reduced modulo
     * Integer.MAX_VALUE / 2, that is 1073741823. Example: a frame sent with id 1073741822 leaves
     * speakId at 1073741823, which wraps to 0 for the next frame.
     */
    @Override
    public void speaking(byte[] byteBuff, float value, long value1, int count, int bufferCount) {
        if (speakStopped) {
            return;
        }
        this.speakStopped = false;
        factory.socket.requests.speaking.setAudio(byteBuff);
        factory.socket.requests.speaking.setId(speakId++);
        // The float is truncated toward zero by the int cast; for example 2.9 is sent as 2.
        factory.socket.requests.speaking.setMul((int) value);
        factory.socket.requests.speaking.setVolume(value1);
        factory.socket.requests.speaking.setTime(System.currentTimeMillis());
        factory.socket.requests.speaking.setFreq(count);
        factory.socket.requests.speaking.setChannel(bufferCount);
        factory.socket.requests.speaking.emit();
        speakId %= Integer.MAX_VALUE / 2;
    }

    /**
     * Cancels any delayed speak request, blocks further frames and clears speaking state locally
     * before deciding on the server. Type 2 or notifyServer false completes at once with an empty
     * result; otherwise a stop request is emitted with its ack. While speakRequesting is set, a
     * report covering timestamp to now is filed for the current room.
     */
    @Override
    public void stopSpeak(int type, boolean notifyServer) {
        speakHandler.removeCallbacksAndMessages(null);
        this.speakStopped = true;
        store.stopSpeaking();
        mCallback.onPreStopSpeak();
        if (type == 2 || !notifyServer) {
            mCallback.onStopSpeak(IResult.Empty);
        } else {
            factory.socket.requests.stopSpeak.emit(factory.socket.acks.stopSpeak);
        }
        if (speakRequesting) {
            ReqSpeakErrorReport.get().reportRequest(this.mContext, timestamp, System.currentTimeMillis(), this.getCurrentRoomId());
        }
    }

    /**
     * Frame counter for speaking(), kept below Integer.MAX_VALUE / 2 by the modulo there.
     */
    public int speakId = 0;

    /**
     * Both location setters only change the HTTP header location; neither emits over the socket.
     */
    @Override
    public void setHttpHeaderLocation(double longitude, double latitude) {
        HttpRequest.setLocation(longitude, latitude);
    }

    @Override
    public void setLocation(double longitude, double latitude) {
        HttpRequest.setLocation(longitude, latitude);
    }

    /**
     * Null before the first onRelease and after onDestroy.
     */
    @Override
    public @Nullable
    Socket getSocket() {
        return socket;
    }

    /**
     * Completes a socket join. On success it refreshes the self user, enables auto rejoin and
     * attaches all room broadcast, event and speech-ack listeners to the socket; these stay until
     * the next off(), which every teardown and disconnectListener call. With a room held, the room
     * list is requested and the location notice posted. A failed join drops the socket and calls
     * scheduleCheck(300).
     */
    @Override
    public void onJoinResp(@NonNull IResult result) {
        if (result.isOk()) {
            this.store.refreshSelf();
            isAutoJoin = true;

            if (this.socket != null) {
                socket.on(factory.socket.broadcasts.startSpeak.getEvent(), factory.socket.broadcasts.startSpeak);
                socket.on(factory.socket.broadcasts.speaking.getEvent(), factory.socket.broadcasts.speaking);
                socket.on(factory.socket.broadcasts.memberStartSpeak.getEvent(), factory.socket.broadcasts.memberStartSpeak);

                socket.on(factory.socket.broadcasts.stopSpeak.getEvent(), factory.socket.broadcasts.stopSpeak);
                socket.on(factory.socket.broadcasts.memberText.getEvent(), factory.socket.broadcasts.memberText);
                socket.on(factory.socket.broadcasts.memberPic.getEvent(), factory.socket.broadcasts.memberPic);
                socket.on(factory.socket.broadcasts.memberUserUpdate.getEvent(), factory.socket.broadcasts.memberUserUpdate);
                socket.on(factory.socket.broadcasts.memberJoin.getEvent(), factory.socket.broadcasts.memberJoin);
                socket.on(factory.socket.broadcasts.memberLeave.getEvent(), factory.socket.broadcasts.memberLeave);
                socket.on(factory.socket.broadcasts.memberOnline.getEvent(), factory.socket.broadcasts.memberOnline);
                socket.on(factory.socket.broadcasts.memberOffline.getEvent(), factory.socket.broadcasts.memberOffline);

                socket.on(factory.socket.broadcasts.roomInfoUpdate.getEvent(), factory.socket.broadcasts.roomInfoUpdate);
                socket.on(factory.socket.broadcasts.roomNameUpdate.getEvent(), factory.socket.broadcasts.roomNameUpdate);
                socket.on(factory.socket.broadcasts.roomNoticeUpdate.getEvent(), factory.socket.broadcasts.roomNoticeUpdate);
                socket.on(factory.socket.broadcasts.roomDestinationUpdate.getEvent(), factory.socket.broadcasts.roomDestinationUpdate);
                socket.on(factory.socket.broadcasts.roomDismiss.getEvent(), factory.socket.broadcasts.roomDismiss);

                socket.on(factory.socket.broadcasts.kicked.getEvent(), factory.socket.broadcasts.kicked);
                socket.on(factory.socket.broadcasts.silenced.getEvent(), factory.socket.broadcasts.silenced);

                // 事件通知
                socket.on(factory.socket.events.locationSharingOpen.getEvent(), factory.socket.events.locationSharingOpen);
                socket.on(factory.socket.events.locationSharingClose.getEvent(), factory.socket.events.locationSharingClose);
                socket.on(factory.socket.events.memberLocation.getEvent(), factory.socket.events.memberLocation);
                socket.on(factory.socket.events.gMuteUpdate.getEvent(), factory.socket.events.gMuteUpdate);
                socket.on(factory.socket.events.invited.getEvent(), factory.socket.events.invited);

                // Speech request and stop replies arrive as separate response events, so their ack
                // objects are also registered as listeners on those events.
                socket.on(factory.socket.acks.reqSpeak.getResponseEvent(), factory.socket.acks.reqSpeak);
                socket.on(factory.socket.acks.reqOwnerSpeak.getResponseEvent(), factory.socket.acks.reqOwnerSpeak);
                socket.on(factory.socket.acks.stopSpeak.getResponseEvent(), factory.socket.acks.stopSpeak);
            }
            if (this.store.getRoom() != null) {
                factory.http.requests.room.list.post(factory.http.callbacks.room.list);
                if (autoConnectHandler != null) {
                    autoConnectHandler.post(locationNoticeRunnable);
                }
            }
        } else {
            if (socket != null) {
                socket.off();
                socket.disconnect();
                LogUtil.LOG(TAG, String.format("Disconnect Socket With Socket Join Error code:%s", result.errCode));
            }
            autoConnectHandler.scheduleCheck(300L);
        }
    }

    /**
     * For a speaker not yet in the store, user info is fetched with requestSpeakingInfo true, so
     * the answer only fills the store. mCallback is told at once either way, possibly before that
     * fetch returns.
     */
    @Override
    public void onMemberStartSpeak(@Nullable IUser me) {
        if (me != null) {
            LogUtil.LOG_FORMAT_JSON(4, TAG, "onUiStartSpeak", me.convertLogJson());
            IRoom room = this.store.getRoom();
            String uuid = me.getId();
            if (room != null && !TextUtils.isEmpty(uuid) && this.store.getUser(uuid) == null) {
                _userInfo(uuid, room.getId(), 0, true, null);
            }
        }
        mCallback.onMemberStartSpeak(me);
    }

    /**
     * The message is tied to the current room even on failure; only success updates the last
     * message.
     */
    @Override
    public void onTextResp(@NonNull IResult resp, ITalkieMessage info) {
        if (resp.isOk()) {
            this.store.updateLastMessage(info);
        }
        info.setRoom(this.store.getRoom());
        mCallback.onTextResp(resp, info);
    }

    /**
     * Broadcast texts always update the last message, whereas an own send does so only on success.
     */
    @Override
    public void onMemberTextBcst(ITalkieMessage info) {
        info.setRoom(this.store.getRoom());
        this.store.updateLastMessage(info);
        mCallback.onMemberTextBcst(info);
    }

    /**
     * Pictures are tied to the current room but do not update the last message.
     */
    @Override
    public void onMemberPicBcst(ITalkieMessage info) {
        info.setRoom(this.store.getRoom());
        mCallback.onMemberPicBcst(info);
    }

    @Override
    public void onMemberStartSpeakBcst(IUser info, String lockMemberList) {
        this.store.notifySpeakingUser(info.getId());
    }

    /**
     * Only a response whose UUID equals that of the request currently held by reqSpeak is handled:
     * its message is cleared, then the result is forwarded. A null or different UUID is dropped.
     */
    @Override
    public void onReqSpeakResp(IResult result, int type, UUID uuid, int from, int step) {
        if (uuid != null) {
            if (uuid.equals(factory.socket.requests.reqSpeak.getUuid())) {
                factory.socket.requests.reqSpeak.clearMessage();

                notifyReqSpeakResult(result, type, from, step);
            }
        }
    }

    /**
     * Owner responses carry no UUID and are forwarded without a match check.
     */
    @Override
    public void onReqOwnerSpeakResp(@NonNull IResult result, int type, int from, int step) {
        notifyReqSpeakResult(result, type, from, step);
    }

    /**
     * Disabling forgets the last room id, so onInit no longer rejoins it, and leaves the current
     * room when its id is non-empty. Enabling does nothing here.
     */
    @Override
    public void onTalkieEnabled(boolean enable) {
        if (!enable) {
            store.clearLastRoomId();
            String roomId = getCurrentRoomId();
            if (roomId.length() > 0) {
                _leaveRoom(roomId, null);
            }
        }
    }

    /**
     * One poll step: it requests the room list only while logged in. When logged out, nothing is
     * sent, so this step schedules no follow-up of its own.
     */
    public Runnable refreshRoomListRunnable = new Runnable() {
        @Override
        public void run() {
            if (SpUtil.isOnLogin(mContext)) {
                factory.http.requests.room.list.post(factory.http.callbacks.room.list);
            }
        }
    };

    /**
     * Shows the location notice until one is dismissed; the preference is set only in the dismiss
     * listener, so the notice can appear again on a later post until the user dismisses it.
     * Split-screen mode gets a titled dialog and the normal mode an untitled one. The field guards
     * stop a second dialog while one is open, and a null from the factory skips showing.
     */
    public Runnable locationNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!SpUtil.getBoolean(mContext, IM_LOCATION_NOTICE, false)) {
                if (MediaProjectService.getInstance().isSplitScreenMode()) {
                    if (splitLocationDialog != null) {
                        return;
                    }
                    splitLocationDialog = Config.isMotoOrEasyRide() ? VirtualDialogFactory.create(StandardDialog.class) :
                            DialogFactory.createDialog(MirrorStandardDialog.class);
                    if (splitLocationDialog == null) return;
                    splitLocationDialog.setContent(R.string.loaction_notice);
                    splitLocationDialog.setTitle(R.string.easy_conn_notice);
                    splitLocationDialog.setCenterEnterText(R.string.i_know);
                    splitLocationDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(int type) {
                            splitLocationDialog = null;
                            SpUtil.put(mContext, IM_LOCATION_NOTICE, true);
                        }
                    });
                    splitLocationDialog.show();
                } else {
                    if (locationNoticeDialog != null) {
                        return;
                    }
                    // Outside split-screen mode the mirror dialog is built with getContext(); the
                    // split-screen path uses the overload without a context.
                    locationNoticeDialog = Config.isMotoOrEasyRide() ? VirtualDialogFactory.create(StandardDialog.class) :
                            DialogFactory.createDialog(getContext() ,MirrorStandardDialog.class);
                    if (locationNoticeDialog == null) return;
                    locationNoticeDialog.setContent(R.string.loaction_notice);
                    locationNoticeDialog.setCenterEnterText(R.string.i_know);
                    locationNoticeDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(int type) {
                            locationNoticeDialog = null;
                            SpUtil.put(mContext, IM_LOCATION_NOTICE, true);
                        }
                    });
                    locationNoticeDialog.show();
                    return;
                }
            }
        }
    };

    /**
     * Handles a failed connect attempt. The listener removes itself, so later errors on this
     * socket are not seen here. It logs the cause of each Exception argument, then cancels message
     * 260 and calls scheduleCheck(600).
     */
    public Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(@NonNull Object... args) {
            if (socket != null) {
                socket.off(Socket.EVENT_CONNECT_ERROR, this);
            }
            for (Object obj : args) {
                // Logging failures are swallowed so the scheduling below always runs.
                try {
                    if (obj instanceof Exception) {
                        Throwable throwable = ((Exception) obj).getCause();
                        if (throwable != null) {
                            LogUtil.LOG(TAG, "Socket Connect Error ------>>>>>>>>>>>>>>>>>>>>>>>> obj:" + throwable.getMessage());
                        }
                    }
                } catch (Exception e) {
                }
            }
            autoConnectHandler.removeMessages(260);
            autoConnectHandler.scheduleCheck(600L);
        }
    };

    /**
     * On connect the listener removes itself and cancels message 260, then emits a socket join
     * carrying the stored token. With no token nothing is emitted, and the socket stays connected
     * without room listeners.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.off(Socket.EVENT_CONNECT, this);
            }
            LogUtil.LOG(TAG, "Socket Connect Success ------>>>>>>>>>>>>>>>>>>>>>>>>");
            autoConnectHandler.removeMessages(260);
            String token = store.getToken();
            LogUtil.LOG(TAG, "autoSocketJoin()->>token empty:" + TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                factory.socket.requests.join.setToken(token);
                factory.socket.requests.join.emit(factory.socket.acks.join);
            }
        }
    };

    /**
     * On disconnect every listener is removed, this one included, so it runs once per socket.
     * Microphone state 2 triggers onPreStopSpeak first. Then the room is exited locally, offline
     * is reported with false (unlike the true of deliberate teardowns), and scheduleCheck(600)
     * follows after message 260 is cancelled.
     */
    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.off();
            }
            LogUtil.LOG(TAG, "Socket Disconnect ------>>>>>>>>>>>>>>>>>>>>>>>>");
            if (store.getMicrophoneState() == 2) {
                ImNewPresenter.this.mCallback.onPreStopSpeak();
            }
            store.exitRoom(false);
            ImNewPresenter.this.mCallback.onSelfOffline(IResult.Empty, false);
            autoConnectHandler.removeMessages(260);
            autoConnectHandler.scheduleCheck(600L);
        }
    };

    /**
     * Single shared retry for failed member list loads; its room id is its only state.
     */
    public TryAgainGetRoomUserListRunnable tryAgainRoomUserListRunnable = new TryAgainGetRoomUserListRunnable();

    /**
     * Adds a silence on userId for the given time through the shared silence request.
     */
    @Override
    public void silenceUser(String roomId, String userId, float time) {
        factory.http.requests.roomManagement.silence.setRoomId(roomId);
        factory.http.requests.roomManagement.silence.setActionAdd();
        factory.http.requests.roomManagement.silence.setUserId(userId);
        factory.http.requests.roomManagement.silence.setTime(time);
        factory.http.requests.roomManagement.silence.post(factory.http.callbacks.roomManagement.silence);
    }

    /**
     * Same request as silenceUser with the remove action; time is sent as given.
     */
    @Override
    public void cancelSilenceUser(String roomId, String userId, float time) {
        factory.http.requests.roomManagement.silence.setRoomId(roomId);
        factory.http.requests.roomManagement.silence.setActionRemove();
        factory.http.requests.roomManagement.silence.setUserId(userId);
        factory.http.requests.roomManagement.silence.setTime(time);
        factory.http.requests.roomManagement.silence.post(factory.http.callbacks.roomManagement.silence);
    }

    /**
     * Re-requests the member list only if the held room is private and still has the stored id; an
     * empty id, as set whenever a member list response arrives, makes run() do nothing. The call
     * passes refresh true, so its response updates the store without reaching mCallback.
     */
    public class TryAgainGetRoomUserListRunnable implements Runnable {
        public String roomId;

        public final void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public void run() {
            IRoom room = ImNewPresenter.this.store.getRoom();
            if (room != null && room.isPrivateType()) {
                if (!TextUtils.isEmpty(roomId) && TextUtils.equals(room.getId(), roomId)) {
                    _roomUserList(roomId, 0, room.getMaxSize(), 1, true, null);

                }
            }
        }
    }
}
