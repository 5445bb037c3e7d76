/*
 * Forms the shared base of the IM service binder: it serves the IImAction remote interface and
 * receives socket broadcasts, notifications, responses and HTTP responses. Most request actions
 * and response callbacks here are empty defaults for the concrete presenter to override. The
 * handlers that do work update the shared IStore first and then forward the change to the
 * service's ImCallback. create() must run after construction: it registers the phone listener and
 * a connectivity receiver, then calls onCreate(); destroy() undoes both and calls onDestroy().
 * Network state is held in networkType, with the string "NULL" meaning no usable network; the
 * receiver and the phone listener hand reconnect checks to autoConnectHandler.
 */
package net.fennora.sytaren.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import java.util.List;
import java.util.UUID;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.bean.RoomListInfo;
import net.fennora.sytaren.im.bean.UserListInfo;
import net.fennora.sytaren.im.bean.UserSearchInfo;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.dao.ReqSpeakErrorReport;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;
import net.fennora.sytaren.im.protocol.socket.notify.parent.SocketNotifyCallback;
import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LogUtil;

/**
 * Im presenter processor
 */
abstract class IImPresenter extends IImAction.Stub implements ISocketRequestAction, ISpeakingProcessorCallback,
        SocketBroadcastCallback, SocketNotifyCallback, SocketResponseCallback, HttpResponseCallback {

    protected static final String TAG = "IM-Presenter";
    /**
     * Only the end of a call has an effect. It schedules a connection check, so the socket is
     * checked again once the call has released the audio and the network.
     */
    public IPhoneListener phoneListener = new IPhoneListener() {

        @Override
        public void onPhoneAnswer(String incomingnumber) {
        }

        @Override
        public void onPhoneRinging(String incomingnumber) {
        }

        @Override
        public void onPhoneEnd() {
            // The check runs after a 600 ms delay rather than at once, which gives the call
            // teardown time to settle; the same delay is used when the network comes back.
            autoConnectHandler.scheduleCheck(600L);
        }
    };
    protected         Context           mContext;
    /**
     * Cleared at the start of notifyReqSpeakResult whatever the result, so a finished request,
     * failed or not, never leaves this flag set.
     */
    public            boolean           speakRequesting = false;
    /**
     * Store for all cached data.
     */
    public            IStore            store;
    public            Factory           factory;
    /**
     * Auto connect socket if necessary.
     */
    public            AutoConnectHandler autoConnectHandler;
    protected         ImService.ImCallback mCallback;
    /**
     * Non-null only while registered: create() sets it and destroy() clears it, which stops the
     * receiver from being registered twice.
     */
    public            BroadcastReceiver    networkReceiver;
    public            ConnectivityManager  connectivityManager;
    /**
     * Holds the active network's type name, or the literal "NULL" when no network is available;
     * isNetworkAvailable() and NetworkReceiver compare against that sentinel.
     */
    public            String             networkType;
    /**
     * Starts true; the socket disconnect notification sets it false and the reconnect notification
     * sets it true again.
     */
    public            boolean            online;
    public            long               timestamp;

    /**
     * Collaborators are built here but nothing is registered; create() must be called afterwards
     * to start listening for phone and network events.
     */
    public IImPresenter(@NonNull Context context, @NonNull ImService.ImCallback callback) {
        // Construction requires this object to be an ImNewPresenter, since Factory and
        // AutoConnectHandler take that type; for any other subclass the cast throws
        // ClassCastException.
        ImNewPresenter presenter = (ImNewPresenter) this;
        this.mContext = context;
        this.mCallback = callback;
        this.factory = new Factory(presenter);
        // The store gets this presenter as its second argument and is told whether the new API is
        // in use, which is decided by isNewApi() on this same object.
        this.store = new IStore(context, this, this.isNewApi());
        this.autoConnectHandler = new AutoConnectHandler(presenter);
        this.online = true;
    }

    @Override
    public boolean isNewApi() {
        return this instanceof ImNewPresenter;
    }

    public abstract void onInit();

    /**
     * Order matters here: the listener and receiver are set up and the first network state is
     * reported before onCreate() runs, so subclasses start with networkType already filled in.
     */
    public void create() {
        PhoneListenerUtils.getInstance(mContext).addPhoneListener(phoneListener);

        // Check current network state.
        ConnectivityManager manager = getConnectivityManager();
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Example: an active, available network with type name "WIFI" gives networkType
            // "WIFI"; with no active network, or one that is not available, it becomes "NULL".
            networkType = networkInfo != null && networkInfo.isAvailable() ? networkInfo.getTypeName() : "NULL";
            LogUtil.LOG(TAG, "初始化网络状态: " + networkType);
            // Reports -1 for no network and 0 otherwise. If the system returns no
            // ConnectivityManager, this whole block is skipped and networkType stays null.
            mCallback.onNetworkState(TextUtils.equals(this.networkType, "NULL") ? -1 : 0);
            // Guards against a second registration if create() is called again before destroy().
            if (this.networkReceiver == null) {
                this.networkReceiver = new NetworkReceiver();
                mContext.registerReceiver(this.networkReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
            }
        }

        onCreate();
    }

    /**
     * Removes the phone listener and, if registered, the network receiver before calling
     * onDestroy(). Clearing the field lets a later create() register the receiver again.
     */
    public void destroy() {
        PhoneListenerUtils.getInstance(mContext).removePhoneListener(phoneListener);
        if (mContext != null && networkReceiver != null) {
            mContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        onDestroy();
    }

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * Looks the service up once and caches it. It can return null, which both create() and
     * NetworkReceiver check before they use it.
     */
    public final ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public abstract void onRelease();

    /**
     * Notify requesting speak result
     */
    public final void notifyReqSpeakResult(IResult result, int errCode, int netDelay, int netJitter) {
        speakRequesting = false;
        String name = "";
        String memberSize = "";
        int voiceFreq = 1;
        boolean allowAutoDiscardMic = true;
        if (result.isOk()) {
            store.notifySelfSpeak();
            // Take room details for the callback from the current room.
            IRoom currentRoom = store.getRoom();
            if (currentRoom != null) {
                // Falls back to the room id when the room has an empty or null name.
                name = TextUtils.isEmpty(currentRoom.getName()) ? currentRoom.getId() : currentRoom.getName();
                memberSize = currentRoom.getFormatMemberSize();
                voiceFreq = currentRoom.getVoiceFreq();
                Permission permission = currentRoom.getPermission();
                // A room with no Permission object counts as allowing auto-discard of the
                // microphone.
                allowAutoDiscardMic = permission == null || permission.allowAutoDiscardMic();
            }
        }
        // Records an analytics action tagged "IM-Connected" or "IM-NotConnected", depending on
        // whether the media projection service is receiving data at this moment.
        MobclickAgent.onAction(NewMotion.GLOBAL_CONNECTED_USE_FUNCTION,
                "IM" + (MediaProjectService.isDataReceiving() ? "-Connected" : "-NotConnected"));
        // Codes above 2 are shifted down by 2 before they reach the UI callback; codes of 2 or
        // less pass unchanged. For example 5 becomes 3, 3 becomes 1 and 2 stays 2.
        int code = errCode > 2 ? errCode - 2 : errCode;
        mCallback.onReqSpeakResp(result, code, allowAutoDiscardMic, name, memberSize, voiceFreq, netDelay, netJitter);
        // report errorCode to server
        reportReqSpeakErrorByServer(result.errCode);
    }

    /**
     * Only -30 triggers a server report; every other request code is ignored here.
     */
    public void reportReqSpeakError(int reqErrCode) {
        if (reqErrCode == -30) {
            ReqSpeakErrorReport.get().report2Server(mContext, "Client assert: Not in room", getCurrentRoomId());
        }
    }

    /**
     * Sends a report with the current room id, which is "" when there is no room, and only when
     * the server error is -1002.
     */
    public void reportReqSpeakErrorByServer(int errCode) {
        if (errCode == -1002) {
            ReqSpeakErrorReport.get().report2Server(mContext, "Unable to connect to the network", getCurrentRoomId());
        }
    }

    /**
     * Empty here but marked CallSuper, so overrides must still call this method.
     */
    @CallSuper
    @Override
    public void _text(ITalkieMessage message) {

    }

    @CallSuper
    @Override
    public void _pic(ITalkieMessage message) {

    }

    @Override
    public void _unmute(IReadyImActionCallback callback) {

    }

    @Override
    public void _mute(IReadyImActionCallback callback) {

    }

    /**
     * Treats a networkType that is still null, before create() has run, as available, because only
     * the exact "NULL" string counts as offline.
     */
    public final boolean isNetworkAvailable() {
        return !TextUtils.equals(networkType, "NULL");
    }

    /**
     * Like the other underscore-prefixed action methods here, this does nothing and never invokes
     * the callback; a subclass must override it for the action to take effect.
     */
    @Override
    public void _changeRoomName(String roomId, String newName, IReadyImActionCallback callback) {
    }

    @Override
    public void _userInfo(String uid, String token, int time, boolean addAuxInfo, IReadyImActionCallback callback) {
    }

    @Override
    public void _leaveRoom(String roomId, IReadyImActionCallback callback) {
    }

    @Override
    public void _getLayer(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _setGRefuseToBeInvitedByStranger(IReadyImActionCallback callback) {
    }

    @Override
    public void _roomUserList(String roomId, int page, int pageSize, int length, boolean addAuxInfo, IReadyImActionCallback callback) {

    }

    @Override
    public void _addRoomManager(String roomId, String uid, int type, IReadyImActionCallback callback) {

    }

    @Override
    public void _setNotice(String roomId, String text, int type, IReadyImActionCallback callback) {

    }

    @Override
    public void _roomAround(String checkId, float latitude, float longitude, boolean isChina, String[] types, float distance, IReadyImActionCallback callback) {

    }

    @Override
    public void _kickUser(String roomId, String uid, IReadyImActionCallback callback) {

    }

    @Override
    public void _createRoom(String token, IReadyImActionCallback callback) {

    }

    @Override
    public void _setRoomOwner(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _gMute(IReadyImActionCallback callback) {
    }

    @Override
    public void _refreshRoomInfo(String token, int time, IReadyImActionCallback callback) {
    }

    @Override
    public void _inviteUsers(String roomId, String[] uids, IReadyImActionCallback callback) {
    }

    @Override
    public void _cancelKickUserSideEffect(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _getPrivileges(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _setAliasName(String roomId, String name, IReadyImActionCallback callback) {
    }

    @Override
    public void _roomInfo(String token, int time, boolean addAuxInfo, IReadyImActionCallback callback) {
    }

    @Override
    public void _closeLocationSharing(String roomId, IReadyImActionCallback callback) {

    }

    @Override
    public void _openLocationSharing(String roomId, IReadyImActionCallback callback) {

    }

    @Override
    public void _setGAllowToBeInvitedByStranger(IReadyImActionCallback callback) {
    }

    @Override
    public void _canInviteRoomList(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _getBetweenUserPrivileges(String roomId, String callerId, String calledId, IReadyImActionCallback callback) {
    }

    @Override
    public void _userCanInviteUserList(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _gUnmute(IReadyImActionCallback callback) {
    }

    @Override
    public void _createRoomWithUsers(String roomId, String[] uids, IReadyImActionCallback callback) {
    }

    @Override
    public void _removeRoomManager(String roomId, String uid, IReadyImActionCallback callback) {

    }

    @Override
    public void _roomActiveRanking(String roomId, IReadyImActionCallback callback) {

    }

    @Override
    public void _roomLatestActiveUserList(String roomId, IReadyImActionCallback callback) {

    }

    @Override
    public void _searchUser(String uid, String keyword, IReadyImActionCallback callback) {

    }

    @Override
    public void _roomList(String token, IReadyImActionCallback callback) {

    }

    @Override
    public void _offline(String token, IReadyImActionCallback callback) {

    }

    @Override
    public void _createOfflineRoomWithUsers(String roomId, String[] uids, IReadyImActionCallback callback) {
    }

    @Override
    public void _online(String token, int time, IReadyImActionCallback callback) {

    }

    @Override
    public void _setLayer(String roomId, String uid, IReadyImActionCallback callback) {
    }

    @Override
    public void _roomDetail(String checkId, IReadyImActionCallback callback) {

    }

    @Override
    public void _joinRoom(String roomId, int time, IReadyImActionCallback callback) {

    }

    @Override
    @Nullable
    public IRoom getCurrentRoom() {
        return store.getRoom();
    }

    @NonNull
    @Override
    public String getCurrentRoomId() {
        // Resolves the room through the IImAction interface and returns its id, or "" when there
        // is no current room or the call throws.
        IRoom currentRoom = null;
        try {
            // Called through the AIDL interface, whose method declares RemoteException.
            currentRoom = ((IImAction) this).getCurrentRoom();
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        if (currentRoom != null) {
            return currentRoom.getId();
        } else {
            return "";
        }
    }

    @Override
    public void _dismissRoom(String roomId, IReadyImActionCallback callback) {

    }

    /**
     * Returns whatever room snapshot list the store holds, without filtering.
     */
    @Override
    public List<IRoomSnapshot> getAllRooms() {
        return store.getRoomSnapshots();
    }

    @Override
    public void timerRefreshRoomList(boolean refresh) {

    }

    /**
     * Get context.
     */
    @Override
    public final Context getContext() {
        return mContext;
    }

    /**
     * Get stored(cached) store.
     */
    @Override
    public IStore getStore() {
        return store;
    }

    /**
     * Get socket connection.
     */
    @Override
    @Nullable
    public abstract Socket getSocket();

    @Override
    public void setLocation(double longitude, double latitude) {

    }


    /**
     * Empty default. Note that speakRequesting is only reset by notifyReqSpeakResult, so the
     * subclass's handling of this response is expected to lead there.
     */
    @Override
    public void onReqSpeakResp(IResult result, int code, UUID requestID, int netDelay, int netJitter) {

    }

    @Override
    public void onReqOwnerSpeakResp(IResult result, int code, int netDelay, int netJitter) {

    }

    /**
     * The store's speaking state is cleared before the UI is told, so any callback that reads the
     * store already sees speaking as stopped.
     */
    @Override
    public void onStopSpeakNtf(int code, String userId, String roomId) {
        store.stopSpeaking();
        mCallback.onBreakSpeakingNtf(code, userId, roomId);
    }

    @Override
    public void onCreateRoomResp(IResult result, IRoom room) {

    }

    @Override
    public void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room) {

    }

    @Override
    public void onCreateRoomWithUsersResp(IResult result, IRoom room) {

    }

    @Override
    public void onLeaveRoomResp(IResult result, String roomId) {

    }

    @Override
    public void onLocationBcst(String userId, @NonNull String roomId, double lon, double lat) {
        // Location broadcasts that arrive while there is no current room are dropped and no
        // callback fires.
        IRoom currentRoom = store.getRoom();
        if (currentRoom != null) {
            IUser member = currentRoom.setMemberLocation(userId, roomId, lon, lat);
            mCallback.onLocation(member, roomId, lon, lat);
        }
    }

    @Override
    public void onUserAliasNameChangedBcst(String userId, String aliasName) {
        // The store applies the alias and returns the user it matched, and that object is passed
        // straight to the callback.
        IUser user = store.setUserAliasName(userId, aliasName);
        mCallback.onAliasNameChanged(user);
    }

    @Override
    public void onJoinResp(IResult result) {

    }

    @CallSuper
    @Override
    public void onJoinRoomResp(IResult result, IRoom room) {
        if (room != null) {
            room.isPublicRoom();
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onOnlineResp(IResult result, IRoom room, boolean isPublic) {

    }

    @Override
    public void onOfflineResp(IResult result) {

    }

    @Override
    public void onGUnMuteResp(IResult result) {

    }

    @Override
    public void onMuteResp(IResult result) {

    }

    @Override
    public void onUnMuteResp(IResult result) {

    }

    @Override
    public void onGMuteResp(IResult result) {

    }

    @Override
    public void onTextResp(IResult result, ITalkieMessage message) {

    }

    @Override
    public void onMemberTextBcst(ITalkieMessage msg) {

    }

    @Override
    public void onMemberPicBcst(ITalkieMessage msg) {

    }

    @Override
    public void onMemberStartSpeakBcst(IUser member, String roomId) {

    }

    @Override
    public void onMemberStopSpeak(String uid) {
        LogUtil.LOG(4, TAG, "onUiStopSpeak:{\"userId\":" + uid + "}");
        mCallback.onMemberStopSpeak();
    }

    @Override
    public void onStopSpeakBcst(String userId) {

    }

    @Override
    public void onStartSpeakBcst(String userId) {

    }

    @Override
    public void onSpeakingBcst(String userId, byte[] data, int length, double volume, int forwardTime, int serverReceivedTime) {

    }

    @Override
    public void onCancelSilenceNtf(int code, String userId, String roomId) {
        // The store is only updated when the notification's roomId matches the current room. The
        // toast and the callback fire in every case, including for other rooms or a null roomId.
        IRoom currentRoom = store.getRoom();
        if (currentRoom != null && roomId != null && roomId.equals(currentRoom.getId())) {
            store.unmuteMember(userId, roomId);
        }
        autoConnectHandler.toast("你已被取消禁言");
        mCallback.onCancelSilenceNtf(code, userId, roomId);
    }

    @Override
    public void onSilenceNtf(int code, String userId, String roomId) {
        // Mirrors onCancelSilenceNtf: a matching room marks the member muted in the store, then
        // the toast and callback always follow.
        IRoom currentRoom = store.getRoom();
        if (currentRoom != null && roomId != null && roomId.equals(currentRoom.getId())) {
            store.muteMember(userId, roomId);
        }
        autoConnectHandler.toast("你已被禁言");
        mCallback.onSilenceNtf(code, userId, roomId);
    }

    @Override
    public void onChangeRoomNameResp(IResult result, String roomId, String newRoomName) {

    }

    @Override
    public void onChangeDestinationResp(IResult result, String roomId, String lon, String lat, String address) {

    }

    @Override
    public void onSetLayerResp(IResult result) {

    }

    /**
     * Callback by websocket.
     * Called when the current user has been kicked from the current room.
     */
    @Override
    public void onKickUserNtf(String userId, @NonNull String roomId) {
        IRoom currentRoom = store.getRoom();
        // Kicks from rooms other than the current one are ignored. roomId is declared NonNull, so
        // equals() is called on it directly.
        if (currentRoom != null && roomId.equals(currentRoom.getId())) {
            autoConnectHandler.toast(R.string.kick_self);
            // The room is removed from the store before the UI callback, so the UI does not find
            // the room it was kicked from still present.
            store.removeRoom(roomId);
            this.mCallback.onSelfKickedNtf();
        }
    }

    @Override
    public void onDisconnectNtf(String reasonOrReserved) {
        // Marks the session offline. If the store's microphone state is 2, the UI is asked to
        // prepare to stop speaking.
        online = false;
        if (store.getMicrophoneState() == 2) {
            mCallback.onPreStopSpeak();
        }
    }

    @Override
    public void onReconnectNtf() {
        online = true;
        // Reconnecting marks the session online again and applies the same microphone-state check
        // as disconnecting.
        if (store.getMicrophoneState() == 2) {
            mCallback.onPreStopSpeak();
        }
    }

    @Override
    public void onReqConnectResp(IResult restResult) {

    }

    @Override
    public void onAddRoomManagerResp(IResult result) {

    }

    @Override
    public void onRemoveRoomManagerResp(IResult result) {

    }

    @Override
    public void onSetRoomOwnerResp(IResult result) {

    }

    @Override
    public void onInviteUsersResp(IResult result, IRoom room) {

    }

    @Override
    public void onKickUserResp(IResult result, String reason, String roomId, IRoom room) {

    }

    @Override
    public void onSearchUserResp(IResult result, List<IUser> userList) {

    }

    @Override
    public void onDismissRoomResp(IResult result, String roomId) {

    }

    @Override
    public void onCancelKickUserSideEffectResp(IResult result) {

    }

    @Override
    public void onSetAliasNameResp(IResult result, String userId, String aliasNickName) {

    }

    @Override
    public void onRoomDetailResp(IResult result, IRoom room) {

    }

    @Override
    public void onCanInviteRoomListResp(IResult result, String calledId, List<IRoomSnapshot> roomSnapshots) {

    }

    @Override
    public void onOpenLocationSharingResp(IResult result, String roomId) {

    }

    @Override
    public void onCloseLocationSharingResp(IResult result, String roomId) {

    }

    @Override
    public void onSetGAllowToBeInvitedByStrangerResp(IResult result) {

    }

    @Override
    public void onSetGRefuseToBeInvitedByStrangerResp(IResult result) {

    }

    @Override
    public void onGetLayerResp(IResult result, int layer) {

    }

    @Override
    public void onRoomListResp(IResult result, List<IRoom> roomList) {

    }

    @Override
    public void onSetNoticeResp(IResult result, String text, String roomId, int firstSetTag) {

    }

    @Override
    public void onStopSpeakResp(IResult result) {

    }

    /**
     * 接收用户上下线通知.
     */
    @Override
    public void onMemberOnlineBcst(IUser member, int uiType, int roomType) {
        // The member is recorded in the store first, so the room passed to the callback already
        // includes the change.
        store.memberOnline(member, uiType, roomType);
        mCallback.onMemberOnline(member, uiType, roomType, store.getRoom());
    }

    @Override
    public void onMemberOfflineBcst(String id, int uiType, int roomType) {
        IUser iUser = store.memberOffline(id, uiType, roomType);
        mCallback.onMemberOffline(iUser, uiType, roomType, store.getRoom());
    }

    @Override
    public void onMemberKickedBcst(String selectedSpid, int uiType, int roomType) {
        // Uses the signed-in user's id to skip broadcasts about the current user. The broadcast is
        // also dropped entirely when no user id is stored.
        String spid = Accounts.getUserId(mContext);
        if (!TextUtils.isEmpty(spid) && !spid.equals(selectedSpid)) {
            IUser user = store.memberLeave(selectedSpid, uiType, roomType);
            mCallback.onMemberKickedBcst(user, uiType, roomType);
        }
    }

    @Override
    public void onMemberLeaveBcst(String id, int uiType, int roomType) {
        // memberLeave updates the store and returns the member that left; the updated current room
        // is passed alongside it.
        IUser user = store.memberLeave(id, uiType, roomType);
        mCallback.onMemberLeft(user, uiType, roomType, store.getRoom());
    }

    @Override
    public void onRoomDestinationChangedBcst(String roomId, String lon, String lat, String address, String spid) {
        // The store returns the updated room, or null when the destination was not applied, in
        // which case no callback fires.
        IRoom currentRoom = store.setRoomDestination(roomId, lon, lat, address);
        if (currentRoom != null) {
            // IResult.Empty marks this as a broadcast rather than a request result, and the spid
            // is resolved to the member who made the change.
            mCallback.onRoomDestinationChanged(IResult.Empty, currentRoom, lon, lat, address, currentRoom.getUser(spid));
        }
    }

    @Override
    public void onRoomNameChangedBcst(String roomId, String roomName, String spid) {
        // Change room name.
        IRoom currentRoom = store.renameRoom(roomId, roomName);
        if (currentRoom != null) {
            this.mCallback.onRoomNameChanged(IResult.Empty, currentRoom, roomName, currentRoom.getUser(spid));
        }
    }

    @Override
    public void onUserMessageNtf(int preCloseInc, String spid, int roomType) {

    }

    @Override
    public void onHttpRoomListResp(IResult result, RoomListInfo roomListInfo) {

    }

    @Override
    public void onHttpRoomListNewResp(IResult result, List<IRoom> roomList) {

    }

    @Override
    public void onHttpPicResp(IResult result, ITalkieMessage talkieMessage) {

    }

    @Override
    public void onHttpRoomInfoResp(IResult result, int roomType, boolean needRoomMe, IRoom tIChatServer) {

    }

    @Override
    public void onHttpRefreshRoomInfoResp(IResult result, int getLocationMode, IRoom tIChatServer) {

    }

    @Override
    public void onHttpUserSettingGMuteResp(IResult result, boolean muteStatus) {

    }

    @Override
    public void onHttpUserInfoResp(IResult result, String roomId, int roomType, IUser currentMember, boolean needReturnConfig) {

    }

    @Override
    public void onHttpUserSearchResp(IResult result, UserSearchInfo userSearchInfo) {

    }

    @Override
    public void onHttpUserRoomSettingAliasNameResp(IResult result, String roomId, String aliasName) {

    }

    @Override
    public void onHttpUserSettingGAllowToBeInvitedByStrangerResp(IResult result, boolean isAllowToBeInvitedByStranger) {

    }

    @Override
    public void onHttpUserCanInviteUserListResp(IResult result, IRoom currentRoom) {

    }

    @Override
    public void onHttpUserRoomSettingLocationSharingResp(IResult result, String userId, boolean enableOpenLocationSharing) {

    }

    @Override
    public void onHttpRoomInviteUsersResp(IResult result, String token, String[] APPLICATION, List<String> userIds, IFailureGroup CHECK_FAILED) {

    }

    @Override
    public void onHttpRoomJoinResp(IResult result, WsConnParams connParams, IRoom currentRoom, int roomType) {

    }

    @Override
    public void onHttpRoomLeaveResp(IResult result, String roomId) {

    }

    @Override
    public void onHttpRoomSetDestinationResp(IResult result, String address, String city, String lon, String lat) {

    }

    @Override
    public void onHttpRoomSetNameResp(IResult result, String roomId, String roomName) {

    }

    @Override
    public void onHttpRoomSetNoticeResp(IResult result, String roomId, int type, String content) {

    }

    @Override
    public void onHttpRoomUserListResp(IResult result, String roomId, boolean needSortUser, UserListInfo userListInfo) {

    }

    @Override
    public void onHttpRoomCreateOfflineWithUsersResp(IResult result) {

    }

    @Override
    public void onHttpRoomCreateResp(IResult result, WsConnParams connParams, IRoom currentRoom) {

    }

    @Override
    public void onHttpRoomCreateWithUsersResp(IResult result, WsConnParams connParams, IRoom currentRoom) {

    }

    @Override
    public void onHttpRoomLatestActiveUserListResp(IResult result, String roomId, int type, List<IUser> userList) {

    }

    @Override
    public void onHttpRoomManagementKickUserResp(IResult result, String roomId, String userId) {

    }

    @Override
    public void onHttpRoomActiveRankingResp(IResult result, String roomId, UserListInfo userListInfo) {

    }

    @Override
    public void onHttpRoomAroundResp(IResult result, IRoomAroundInfo roomAroundInfo) {
    }

    @Override
    public void setHttpHeaderLocation(double latitude, double longitude) {

    }

    @Override
    public void onHttpRoomManagementSetManagerResp(IResult result) {

    }

    @Override
    public void onHttpRoomCanInviteRoomListResp(IResult result, String currentRoomId, List<IRoomSnapshot> roomSnapshot) {

    }

    @Override
    public void onPublishNoticeBcst(String roomId, String content, int type, long timestamp) {
        // Looks the room up by id, so a notice for any stored room is applied, not only one for
        // the current room.
        IRoom currentRoom = store.getRoomById(roomId);
        if (currentRoom != null) {
            currentRoom.setNoticeContent(content);
            currentRoom.setNoticeType(type);
            currentRoom.setNoticeUpdateTime(timestamp);
            mCallback.onPublishNoticeBcst(roomId, content, type, timestamp);
        }
    }

    @Override
    public void onOpenLocationSharingBcst(String userId) {
        IRoom currentRoom = store.getRoom();
        if (currentRoom != null) {
            // getUser is passed the broadcast's userId, and the result is forwarded as is, even
            // when no such member is found in the current room.
            IUser user = currentRoom.getUser(userId);
            mCallback.onMemberOpenLocationShare(user);
        }
    }


    @Override
    public void onCloseLocationSharingBcst(String userId) {
        IRoom currentRoom = store.getRoom();
        if (currentRoom != null) {
            IUser user = currentRoom.getUser(userId);
            mCallback.onMemberCloseLocationShare(user);
        }
    }

    @Override
    public void refreshRoomDetail(String roomId) {

    }

    @Override
    public void onMemberJoinedBcst(IUser member, int uiType, int roomType) {
        // A join is recorded in the store the same way as a member coming online; only the UI
        // callback differs.
        store.memberOnline(member, uiType, roomType);
        mCallback.onMemberJoined(member, uiType, roomType, store.getRoom());
    }

    @Override
    public void registerCallback(IImCallback callback) {

    }

    @Override
    public void unregisterCallback(IImCallback callback) {

    }

    @Override
    public void reqConnect(String uid, String ticket) {

    }

    @Override
    public int reqSpeak(int type, int from) {
        // Returns -1 unless a subclass overrides it; reqOwnerSpeak below behaves the same way.
        return -1;
    }

    @Override
    public int reqOwnerSpeak(int type, int from) {
        return -1;
    }

    @Override
    public void speaking(byte[] data, float volume, long timestamp, int id, int getId) {

    }

    @Override
    public void stopSpeak(int id, boolean isAuto) {

    }

    @Override
    public void _roomListNew(IReadyImActionCallback callback) {

    }

    @Override
    public void location(double longitude, double latitude, String time, double altitude, float speed) {

    }

    @Override
    public void _changeDestination(String roomId, String location, String name, String districtCode, IReadyImActionCallback callback) {

    }

    /**
     * Tracks connectivity changes against networkType, and only acts on real transitions: no
     * network to a network, one network type to another, or a network to none.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            ConnectivityManager manager = getConnectivityManager();
            if (manager == null) return;
            // Locks on the ImNewPresenter class object, so state changes are serialized across
            // every presenter instance, not only this one.
            synchronized (ImNewPresenter.class) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        String name = networkInfo.getTypeName();
                        // Coming from "NULL", or switching from, say, "WIFI" to "MOBILE", stores
                        // the new type name and schedules a connection check after 600 ms.
                        if (TextUtils.equals(networkType, "NULL")) {
                            LogUtil.LOG(TAG, "网络状态改变: NULL -> " + name);
                            networkType = name;
                            autoConnectHandler.scheduleCheck(600L);
                        } else if (!TextUtils.equals(networkType, name)) {
                            LogUtil.LOG(TAG, "网络状态改变: " + networkType + " -> " + name);
                            networkType = name;
                            autoConnectHandler.scheduleCheck(600L);
                        }
                    } else if (!TextUtils.equals(networkType, "NULL")) {
                        LogUtil.LOG(TAG, "网络状态改变: " + networkType + " -> NULL");
                        networkType = "NULL";
                        // Drops any pending message 257 from the handler before the offline state
                        // is reported, and no new check is scheduled while the network is gone.
                        autoConnectHandler.removeMessages(257);
                        mCallback.onNetworkState(-1);
                    }
                }
            }
        }
    }
}
