package net.fennora.sytaren.im;

import java.util.List;
import java.util.Map;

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

/**
 * Listener for the IM events that ImDispatcher fans out on the main thread. Every event has a
 * method that ignores it, so a presenter or helper overrides only the events it follows. Unlike
 * IImCallback, nothing here crosses a binder, so no method throws RemoteException.
 */
public abstract class SafeImCallback {

    public void onPicResp(IResult result, ITalkieMessage message) {
    }

    public void onTextResp(IResult result, ITalkieMessage message) {
    }

    public void publicRoomListResp(IResult result, List<IChannel> list) {
    }

    public void privateRoomListResp(IResult result, List<IRoomSnapshot> list) {
    }

    public void onJoinChannelResp(IResult result, IChannel channel, int type) {
    }

    public void onNetworkState(int state) {
    }

    public void onLeaveRoom(IResult result, String roomId, String clientId) {
    }

    public void onSelfOffline(IResult result, boolean isManual) {
    }

    public void onSelfOnline(IResult result, IRoom room, int type) {
    }

    /**
     * Called before onSelfOnline with the same arguments; a callback that returns true has handled
     * the event itself and onSelfOnline is skipped for it.
     */
    public boolean onSelfOnLine(IResult result, IRoom room, int type) {
        return false;
    }

    public void onStopSpeak(IResult result) {
    }

    public void onReqSpeakResp(IResult result, int type, boolean isNeedShowDialog, String roomId, String clientId, int state, int relTime, int thresholdTime) {
    }

    public void onSetAliasNameResp(IResult result, String clientId, String aliasName) {
    }

    public void onAliasNameChanged(IUser user) {
    }

    public void onUserInfoResp(IResult result, IUser user) {
    }

    public void onChannelInfo(IResult result, IChannel channel, boolean pulled) {
    }

    public void onRoomInfo(IResult result, IRoom room, boolean pulled) {
    }

    public void onRoomNameChanged(IResult result, IRoom room, String roomName, IUser user) {
    }

    public void imageUploadResp(IResult result, String imageUrl) {
    }

    public void onMemberKickedBcst(IUser kicker, int type, int reason) {
    }

    public void onMemberStartSpeak(IUser user) {
    }

    public void onMemberStopSpeak() {
    }

    public void onSelfKickedNtf() {
    }

    public void followMeUserCountResp(IResult result, int total) {
    }

    public void meFollowUserCountResp(IResult result, int total) {
    }

    public void followMeUserListResp(IResult result, List<IUserFollow> list) {
    }

    public void meFollowUserListResp(IResult result, List<IUserFollow> list) {
    }

    public void userFollowResp(IResult result, String clientId) {
    }

    public void userUnFollowResp(IResult result, String clientId) {
    }

    public void onMute() {
    }

    public void onUnmute() {
    }

    public void onRoomListInfo(IResult result, List<IRoomSnapshot> list) {
    }

    public void onRoomListResp(IResult result, List<IRoom> list) {
    }

    public void onCreateRoom(IResult result, IRoom room) {
    }

    public void onLocation(IUser user, String country, double lat, double lng) {
    }

    public void onMemberJoined(IUser user, int roomType, int errCode, IRoom room) {
    }

    public void onMemberLeft(IUser user, int type, int mode, IRoom room) {
    }

    public void onMemberTextBcst(ITalkieMessage message) {
    }

    public void onMemberPicBcst(ITalkieMessage message) {
    }

    public void onMemberSpeaking(String fromId, byte[] data, int sampleRate, int channels) {
    }

    public void onPreStopSpeak() {
    }

    public void onPreReqSpeak(int type, int mode) {
    }

    public void onSelfCloseLocationShare(IResult result, String roomId) {
    }

    public void onSelfOpenLocationShare(IResult result, String roomId) {
    }

    public void onMemberCloseLocationShare(IUser user) {
    }

    public void onMemberOpenLocationShare(IUser user) {
    }

    public void onMemberOffline(IUser user, int type, int mode, IRoom room) {
    }

    public void onMemberOnline(IUser user, int type, int mode, IRoom room) {
    }

    public void onPublishNoticeBcst(String roomId, String notice, int reversed, long ts) {
    }

    public void onParseNoticeFromRoomDetail(IResult result, IRoom room) {
    }

    public void onDismissRoom(IResult result, String roomId) {
    }

    public void onKickUserResp(IResult result, String roomId, String clientId, IRoom room) {
    }

    public void onRoomUserListResp(IResult result, List<IUser> users, Pagination pagination) {
    }

    public void onSearchUserResp(IResult result, Pagination pagination, List<IUser> users) {
    }

    public void onInviteUsersResp(IResult result, String roomId, String[] targets, List<String> failList, IFailureGroup failureGroup) {
    }

    public void onRefreshRoomInfoResp(IResult result, IRoom room) {
    }

    public void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room) {
    }

    public void onCreateRoomWithUsersResp(IResult result, IRoom room) {
    }

    public void onSetRoomOwnerResp(IResult result) {
    }

    public void onCanInviteUserListResp(IResult result, IRoom room) {
    }

    public void onAddRoomManagerResp(IResult result) {
    }

    public void onRemoveRoomManagerResp(IResult result) {
    }

    public void onReqConnect(IResult result, String clientId) {
    }

    public void onSilencedResp(IResult result, String clientId, String sessionId, float duration) {
    }

    public void onSilenceNtf(int type, String roomId, String clientId) {
    }

    public void onCancelSilenceNtf(int type, String roomId, String clientId) {
    }

    public void onCancelSilencedResp(IResult result, String clientId, String sessionId, float duration) {
    }

    public void onGUnmuteResp(IResult result) {
    }

    public void onGMuteResp(IResult result) {
    }

    public void onBreakSpeakingNtf(int breakSpeakingResult, String roomId, String clientId) {
    }

    public void onChangeRoomNameResp(IResult result, String roomId, String name) {
    }

    public void onActiveRankingResp(IResult result, List<IUser> users) {
    }

    public void onLatestActiveUserListResp(IResult result, String roomId, int pageNum, List<IUser> users) {
    }

    public void onSetLayerResp(IResult result) {
    }

    public void onGetLayerResp(IResult result, int layer) {
    }

    public void onSetGAllowToBeInvitedByStrangerResp(IResult result) {
    }

    public void onSetGRefuseToBeInvitedByStrangerResp(IResult result) {
    }

    public void onCancelKickUserSideEffectResp(IResult result) {
    }

    public void onCanInviteRoomListResp(IResult result, String clientId, List<IRoomSnapshot> rooms) {
    }

    public void onSetNoticeResp(IResult result, String roomId, String notice, int reversed) {
    }

    public void onRoomDestinationChanged(IResult result, IRoom room, String country, String province, String city, IUser opUser) {
    }

    public void onReqOwnerSpeakResp(IResult result, int type) {
    }

    public void onChangeRoomDestinationFinish(IResult result) {
    }

    public void onRoomListNewResp(IResult result, List<IRoom> list) {
    }

    public void onRoomAroundResp(IResult result, IRoomAroundInfo roomAround) {
    }

    // Events of the speaking and location dispatch.

    public void onReqSpeak(int result, int type) {
    }

    public void onSpeaking(boolean speaking) {
    }

    public void onUserAttrUpdate(String uid) {
    }

    public void onSpeakingUserAttrUpdate(String speakingUser) {
    }

    public void onReceiveSpeakingList(String[] uids) {
    }

    public void onLocationDispatch(String roomId, String uid, Map map) {
    }

    public void onMessageDispatch(ITalkieMessage message) {
    }

    public void onFollowDispatch(int followType, String aliasName, String userId, String masterId, String roomId) {
    }

    public void onDismissRoom() {
    }

    public void changeAdviser(String roomId, String[] adviser) {
    }

    public void changeJoinRoomType(int type) {
    }

    public void userKickout(String uid) {
    }

    public void changeRoomMaster(String speakingUid, boolean isRoomMaster) {
    }
}
