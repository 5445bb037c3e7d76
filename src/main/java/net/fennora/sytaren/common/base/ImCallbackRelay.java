/*
 * Relays each callback the IM service delivers through IImCallback into the outer ImDispatcher.
 * Each method builds a per-event object from this relay and the callback's arguments, unchanged,
 * and passes it to ImDispatcher.post. Apart from that post, the work done inline is the offline
 * hook, the speak-success hook, the mute-state push and the VoiceBridge calls, each in a fixed
 * position around the post call. The dispatcher given to the constructor is the only state the
 * methods share.
 */
package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.im.IImCallback;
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
import net.fennora.sytaren.utils.L;

/**
 * Binder-side implementation of the IIm callback interface for the outer ImDispatcher. Almost
 * every method only packs its arguments into an <Event>Dispatcher and passes it to
 * ImDispatcher.post, so the event is handled by that dispatcher and not in the callback body. The
 * exceptions are the voice-bridge calls, the mute-state pushes and the speak and offline hooks.
 * These run directly in the callback, and their position before or after the post call is
 * deliberate.
 */
class ImCallbackRelay extends IImCallback.Stub {

    /**
     * Target of every post and the argument to the static ImDispatcher hooks used below. It is
     * assigned once in the constructor and never replaced, so all callbacks on one relay go to the
     * same dispatcher.
     */
    public final ImDispatcher dispatcher;

    /**
     * Binds the relay to one dispatcher; no check is made on the argument, so whatever is passed
     * is what every later callback posts to.
     */
    public ImCallbackRelay(ImDispatcher imDispatcher) {
        this.dispatcher = imDispatcher;
    }

    @Override
    public void onCreateRoomWithUsersResp(final IResult result, final IRoom room) {
        // Each event object is given this relay along with the callback's arguments, in the order
        // its own constructor expects.
        ImDispatcher.post(this.dispatcher, new CreateRoomWithUsersRespDispatcher(this, result, room));
    }

    @Override
    public void onCreateOfflineRoomWithUsersResp(final IResult result, final IRoom room) {
        // Offline room creation is posted as a separate event type from the online variant above,
        // even though both carry the same result and room.
        ImDispatcher.post(this.dispatcher, new CreateOfflineRoomWithUsersRespDispatcher(this, result, room));
    }

    @Override
    public void onSetRoomOwnerResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new SetRoomOwnerRespDispatcher(this, result));
    }

    @Override
    public void onAddRoomManagerResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new AddRoomManagerRespDispatcher(this, result));
    }

    @Override
    public void onRemoveRoomManagerResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new RemoveRoomManagerRespDispatcher(this, result));
    }

    @Override
    public void onSetLayerResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new SetLayerRespDispatcher(this, result));
    }

    @Override
    public void onGetLayerResp(final IResult result, final int layer) {
        // The layer value is forwarded as received and is not checked against the result, so a
        // failed result still carries whatever layer the service sent.
        ImDispatcher.post(this.dispatcher, new GetLayerRespDispatcher(this, result, layer));
    }

    @Override
    public void onKickUserResp(final IResult result, final String userId, final String channelId, final IRoom room) {
        // The kicked user, channel and room are forwarded alongside the result without any checks.
        ImDispatcher.post(this.dispatcher, new KickUserRespDispatcher(this, result, userId, channelId, room));
    }

    @Override
    public void onCancelKickUserSideEffectResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new CancelKickUserSideEffectRespDispatcher(this, result));
    }

    @Override
    public void onSearchUserResp(final IResult result, final Pagination pagination, final List<IUser> list) {
        // Here the user list is the first constructor argument and the relay the second, unlike
        // most event types in this class. Keep that order when editing, since the callback's own
        // parameter order differs again.
        ImDispatcher.post(this.dispatcher, new SearchUserRespDispatcher(list, this, result, pagination));
    }

    @Override
    public void onRoomUserListResp(final IResult result, final List<IUser> list, final Pagination pagination) {
        // Same argument order as the search response (list, relay, result, pagination), although
        // this callback receives the list before the pagination.
        ImDispatcher.post(this.dispatcher, new RoomUserListRespDispatcher(list, this, result, pagination));
    }

    @Override
    public void onMemberSpeaking(final String path, final byte[] data, final int offSet, final int len) {
        // The speaking notification is posted every time. Only the audio hand-off below depends on
        // isPhoneCallActive, so listeners still see speaking activity while playback is skipped.
        // offSet and len pick the slice of data to use and are passed through unchecked.
        ImDispatcher.post(this.dispatcher, new MemberSpeakingDispatcher(this, path, data, offSet, len));
        // Voice data goes to the voice bridge unless playback is skipped
        if (!ImDispatcher.isPhoneCallActive(this.dispatcher)) {
            VoiceBridge.getImpl().imSpeaking(path, data, offSet, len);
        }
    }

    @Override
    public void onMemberStartSpeak(final IUser user) {
        // The start event is handed to post before playback is started on the bridge.
        ImDispatcher.post(this.dispatcher, new MemberStartSpeakDispatcher(this, user));
        // Playback start is not gated by isPhoneCallActive, unlike the audio chunks in
        // onMemberSpeaking. It pairs with imEndPlay in onMemberStopSpeak.
        VoiceBridge.getImpl().imStartPlay();
    }

    @Override
    public void onMemberStopSpeak() {
        ImDispatcher.post(this.dispatcher, new MemberStopSpeakDispatcher(this));
        // Playback is ended after the stop event is posted and regardless of phone-call state.
        // This way an imStartPlay issued in onMemberStartSpeak is closed even when the audio
        // chunks between them were skipped.
        VoiceBridge.getImpl().imEndPlay();
    }

    @Override
    public void onMemberTextBcst(final ITalkieMessage msg) {
        ImDispatcher.post(this.dispatcher, new MemberTextBcstDispatcher(this, msg));
    }

    @Override
    public void onMemberPicBcst(final ITalkieMessage msg) {
        ImDispatcher.post(this.dispatcher, new MemberPicBcstDispatcher(this, msg));
    }

    @Override
    public void onMemberJoined(final IUser user, final int onlineNumber, final int totalNumber, final IRoom room) {
        // onlineNumber and totalNumber are forwarded without checks; neither is compared with or
        // derived from the other. The same holds for the left, online and offline variants below.
        ImDispatcher.post(this.dispatcher, new MemberJoinedDispatcher(this, user, onlineNumber, totalNumber, room));
    }

    @Override
    public void onMemberLeft(final IUser user, final int onlineNumber, final int totalNumber, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new MemberLeftDispatcher(this, user, onlineNumber, totalNumber, room));
    }

    @Override
    public void onMemberOnline(final IUser user, final int onlineNumber, final int totalNumber, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new MemberOnlineDispatcher(this, user, onlineNumber, totalNumber, room));
    }

    @Override
    public void onMemberOffline(final IUser user, final int onlineNumber, final int totalNumber, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new MemberOfflineDispatcher(this, user, onlineNumber, totalNumber, room));
    }

    @Override
    public void onSelfOnline(final IResult result, final IRoom room, final int currentState) {
        ImDispatcher.post(this.dispatcher, new SelfOnlineDispatcher(this, result, room, currentState));
    }

    @Override
    public void onSelfOffline(final IResult result, final boolean isNetAvailable) {
        // The dispatcher's own offline handling runs first, so it has already completed by the
        // time the event is handed to post.
        ImDispatcher.handleSelfOffline(this.dispatcher);
        ImDispatcher.post(this.dispatcher, new SelfOfflineDispatcher(this, result, isNetAvailable));
        // The voice cache is released after posting, whatever result or network flag was reported,
        // because neither parameter is read in this method.
        VoiceBridge.getImpl().imReleaseCache();
    }

    @Override
    public void onSelfKickedNtf() {
        ImDispatcher.post(this.dispatcher, new SelfKickedNtfDispatcher(this));
    }

    @Override
    public void onMemberKickedBcst(final IUser user, final int onlineNumber, final int totalNumber) {
        // Unlike the join and leave broadcasts, a kick broadcast carries no room, so the event
        // gets only the user and the two counts.
        ImDispatcher.post(this.dispatcher, new MemberKickedBcstDispatcher(this, user, onlineNumber, totalNumber));
    }

    @Override
    public void onSilenceNtf(final int duration, final String channelId, final String userIds) {
        // userIds arrives as one String and is forwarded unsplit. duration is passed as an int
        // with no range check, and the same is true of the cancel notification below.
        ImDispatcher.post(this.dispatcher, new SilenceNtfDispatcher(this, duration, channelId, userIds));
    }

    @Override
    public void onCancelSilenceNtf(final int duration, final String channelId, final String userIds) {
        ImDispatcher.post(this.dispatcher, new CancelSilenceNtfDispatcher(this, duration, channelId, userIds));
    }

    @Override
    public void onChannelInfo(final IResult result, final IChannel channel, boolean isUnreadMessage) {
        // isUnreadMessage is forwarded alongside the channel, and nothing in the relay acts on it;
        // the room variant below does the same.
        ImDispatcher.post(this.dispatcher, new ChannelInfoDispatcher(this, result, channel, isUnreadMessage));
    }

    @Override
    public void onRoomInfo(final IResult result, final IRoom room, boolean isUnreadMessage) {
        ImDispatcher.post(this.dispatcher, new RoomInfoDispatcher(this, result, room, isUnreadMessage));
    }

    @Override
    public void onRoomListInfo(final IResult result, final List<IRoomSnapshot> roomSnapshotList) {
        ImDispatcher.post(this.dispatcher, new RoomListInfoDispatcher(this, result, roomSnapshotList));
    }

    @Override
    public void onUserInfoResp(final IResult result, final IUser user) {
        ImDispatcher.post(this.dispatcher, new UserInfoRespDispatcher(this, result, user));
    }

    @Override
    public void onRoomAroundResp(final IResult result, final IRoomAroundInfo roomAroundInfo) {
        ImDispatcher.post(this.dispatcher, new RoomAroundRespDispatcher(this, result, roomAroundInfo));
    }

    @Override
    public void onBreakSpeakingNtf(final int type, final String channelId, final String newOwnerId) {
        ImDispatcher.post(this.dispatcher, new BreakSpeakingNtfDispatcher(this, type, channelId, newOwnerId));
    }

    @Override
    public void onLatestActiveUserListResp(final IResult result, final String channelId, final int offSet, final List<IUser> userList) {
        ImDispatcher.post(this.dispatcher, new LatestActiveUserListRespDispatcher(this, result, channelId, offSet, userList));
    }

    @Override
    public void onSilencedResp(final IResult result, final String channelId, final String userName, float forbidTime) {
        // forbidTime is a float here, while the silence notifications above use an int duration.
        // Both are passed through without conversion.
        ImDispatcher.post(this.dispatcher, new SilencedRespDispatcher(this, result, channelId, userName, forbidTime));
    }

    @Override
    public void onCancelSilencedResp(final IResult result, final String channelId, final String userName, float forbidTime) {
        ImDispatcher.post(this.dispatcher, new CancelSilencedRespDispatcher(this, result, channelId, userName, forbidTime));
    }

    @Override
    public void onLocation(final IUser user, final String path, double latitude, double longitude) {
        // Coordinates are forwarded as doubles with no range check on latitude or longitude.
        ImDispatcher.post(this.dispatcher, new LocationDispatcher(this, user, path, latitude, longitude));
    }

    @Override
    public void onChangeRoomDestinationFinish(final IResult result) {
        ImDispatcher.post(this.dispatcher, new ChangeRoomDestinationFinishDispatcher(this, result));
    }

    @Override
    public void onRoomDestinationChanged(final IResult result, final IRoom room, final String extras, final String oldLongName, final String newLongName, final IUser optor) {
        ImDispatcher.post(this.dispatcher, new RoomDestinationChangedDispatcher(this, result, room, extras, oldLongName, newLongName, optor));
    }

    @Override
    public void onChangeRoomNameResp(final IResult result, final String oldRoomName, final String newRoomName) {
        ImDispatcher.post(this.dispatcher, new ChangeRoomNameRespDispatcher(this, result, oldRoomName, newRoomName));
    }

    @Override
    public void onRoomNameChanged(final IResult result, final IRoom room, final String extras, final IUser optor) {
        ImDispatcher.post(this.dispatcher, new RoomNameChangedDispatcher(this, result, room, extras, optor));
    }

    @Override
    public void onMemberOpenLocationShare(final IUser user) {
        ImDispatcher.post(this.dispatcher, new MemberOpenLocationShareDispatcher(this, user));
    }

    @Override
    public void onMemberCloseLocationShare(final IUser user) {
        ImDispatcher.post(this.dispatcher, new MemberCloseLocationShareDispatcher(this, user));
    }

    @Override
    public void onSelfOpenLocationShare(final IResult result, final String userId) {
        ImDispatcher.post(this.dispatcher, new SelfOpenLocationShareDispatcher(this, result, userId));
    }

    @Override
    public void onSelfCloseLocationShare(final IResult result, final String userId) {
        ImDispatcher.post(this.dispatcher, new SelfCloseLocationShareDispatcher(this, result, userId));
    }

    @Override
    public void onMute() {
        // The mute state is pushed before the event is posted, here and in the three other mute
        // callbacks below, so the push happens before post is called.
        this.dispatcher.sendMuteState2Car();
        ImDispatcher.post(this.dispatcher, new MuteDispatcher(this));
    }

    @Override
    public void onUnmute() {
        this.dispatcher.sendMuteState2Car();
        ImDispatcher.post(this.dispatcher, new UnmuteDispatcher(this));
    }

    @Override
    public void onGMuteResp(final IResult result) {
        // The mute state is pushed whether or not the global mute request succeeded.
        this.dispatcher.sendMuteState2Car();
        ImDispatcher.post(this.dispatcher, new GMuteRespDispatcher(this, result));
        // result must be non-null, since isOk is called on it directly. The voice cache is
        // released only after a successful global mute and only after the event has been posted; a
        // failed result gets just the push and the post.
        if (result.isOk()) {
            VoiceBridge.getImpl().imReleaseCache();
        }
    }

    @Override
    public void onGUnmuteResp(final IResult result) {
        // Unmuting releases nothing on the voice bridge; only the successful global mute response
        // touches the cache.
        this.dispatcher.sendMuteState2Car();
        ImDispatcher.post(this.dispatcher, new GUnmuteRespDispatcher(this, result));
    }

    @Override
    public void onSetGAllowToBeInvitedByStrangerResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new SetGAllowToBeInvitedByStrangerRespDispatcher(this, result));
    }

    @Override
    public void onSetGRefuseToBeInvitedByStrangerResp(final IResult result) {
        ImDispatcher.post(this.dispatcher, new SetGRefuseToBeInvitedByStrangerRespDispatcher(this, result));
    }

    @Override
    public void onCreateRoom(final IResult result, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new CreateRoomDispatcher(this, result, room));
    }

    @Override
    public void onDismissRoom(final IResult result, final String channelid) {
        ImDispatcher.post(this.dispatcher, new DismissRoomDispatcher(this, result, channelid));
    }

    @Override
    public void onReqConnect(final IResult result, final String toid) {
        ImDispatcher.post(this.dispatcher, new ReqConnectDispatcher(this, result, toid));
    }

    @Override
    public void onRoomListResp(final IResult result, final List<IRoom> rooms) {
        ImDispatcher.post(this.dispatcher, new RoomListRespDispatcher(this, result, rooms));
    }

    @Override
    public void onJoinChannelResp(final IResult result, final IChannel channel, final int seq) {
        ImDispatcher.post(this.dispatcher, new JoinChannelRespDispatcher(this, result, channel, seq));
    }

    @Override
    public void onLeaveRoom(final IResult result, final String roomId, final String userId) {
        ImDispatcher.post(this.dispatcher, new LeaveRoomDispatcher(this, result, roomId, userId));
    }

    @Override
    public void onTextResp(final IResult result, final ITalkieMessage msg) {
        ImDispatcher.post(this.dispatcher, new TextRespDispatcher(this, result, msg));
    }

    @Override
    public void onPicResp(final IResult result, final ITalkieMessage msg) {
        ImDispatcher.post(this.dispatcher, new PicRespDispatcher(this, result, msg));
    }

    @Override
    public void onPreReqSpeak(final int myId, final int mode) {
        // The requested mode is logged under the ImDispatcher tag before posting, so the line is
        // written even if post throws.
        L.d("ImDispatcher", "onPreReqSpeak mode = " + mode);
        ImDispatcher.post(this.dispatcher, new PreReqSpeakDispatcher(this, myId, mode));
    }

    @Override
    public void onReqSpeakResp(final IResult result, final int mode, boolean singleTalk, final String userId, final String userName, final int avatar, final int seq, final int pttSeq) {
        // The success hook runs before the event is posted, so onReqSpeakSucceeded has already run
        // when post is called. A failed result skips the hook and is only posted. result must be
        // non-null, since isOk is called on it.
        if (result.isOk()) {
            ImDispatcher.onReqSpeakSucceeded(this.dispatcher);
        }
        // All eight callback values, including singleTalk, seq and pttSeq, are forwarded in the
        // callback's own order.
        ImDispatcher.post(this.dispatcher, new ReqSpeakRespDispatcher(this, result, mode, singleTalk, userId, userName, avatar, seq, pttSeq));
    }

    @Override
    public void onPreStopSpeak() {
        // The pre-stop and stop events only post; unlike onMemberStopSpeak, they do not touch the
        // voice bridge.
        ImDispatcher.post(this.dispatcher, new PreStopSpeakDispatcher(this));
    }

    @Override
    public void onStopSpeak(final IResult result) {
        ImDispatcher.post(this.dispatcher, new StopSpeakDispatcher(this, result));
    }

    @Override
    public void onNetworkState(final int res) {
        // res is forwarded as the raw int from the service, and nothing here interprets it.
        ImDispatcher.post(this.dispatcher, new NetworkStateDispatcher(this, res));
    }

    @Override
    public void onRoomListNewResp(final IResult result, final List<IRoom> channels) {
        ImDispatcher.post(this.dispatcher, new RoomListNewRespDispatcher(this, result, channels));
    }

    @Override
    public void onCanInviteRoomListResp(final IResult result, final String userId, final List<IRoomSnapshot> roomSnapshots) {
        ImDispatcher.post(this.dispatcher, new CanInviteRoomListRespDispatcher(this, result, userId, roomSnapshots));
    }

    @Override
    public void onActiveRankingResp(final IResult result, final List<IUser> userList) {
        ImDispatcher.post(this.dispatcher, new ActiveRankingRespDispatcher(this, result, userList));
    }

    @Override
    public void onCanInviteUserListResp(final IResult result, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new CanInviteUserListRespDispatcher(this, result, room));
    }

    @Override
    public void onRefreshRoomInfoResp(final IResult result, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new RefreshRoomInfoRespDispatcher(this, result, room));
    }

    @Override
    public void onInviteUsersResp(final IResult result, final String channelId, final String[] inviteSuccessNames, final List<String> inviterList, final IFailureGroup failureGroup) {
        // The success-name array, inviter list and failure group are passed into the event as the
        // same references the callback received.
        ImDispatcher.post(this.dispatcher, new InviteUsersRespDispatcher(this, result, channelId, inviteSuccessNames, inviterList, failureGroup));
    }

    @Override
    public void onPublishNoticeBcst(final String channelId, final String roomName, final int owner, final long len) {
        // len is a long here but an int in onSetNoticeResp below, and each is forwarded with its
        // own type.
        ImDispatcher.post(this.dispatcher, new PublishNoticeBcstDispatcher(this, channelId, roomName, owner, len));
    }

    @Override
    public void onSetNoticeResp(final IResult result, final String channelId, final String channelName, final int len) {
        ImDispatcher.post(this.dispatcher, new SetNoticeRespDispatcher(this, result, channelId, channelName, len));
    }

    @Override
    public void onParseNoticeFromRoomDetail(final IResult result, final IRoom room) {
        ImDispatcher.post(this.dispatcher, new ParseNoticeFromRoomDetailDispatcher(this, result, room));
    }

    @Override
    public void onReqOwnerSpeakResp(final IResult result, final int type) {
        ImDispatcher.post(this.dispatcher, new ReqOwnerSpeakRespDispatcher(this, result, type));
    }

    @Override
    public void onSetAliasNameResp(final IResult result, final String userId, final String aliasName) {
        ImDispatcher.post(this.dispatcher, new SetAliasNameRespDispatcher(this, result, userId, aliasName));
    }

    @Override
    public void onAliasNameChanged(final IUser accessor) {
        ImDispatcher.post(this.dispatcher, new AliasNameChangedDispatcher(this, accessor));
    }

    @Override
    public void imageUploadResp(final IResult result, final String userId) {
        // The image-upload and follow callbacks lack the on prefix but are relayed the same way,
        // one event type per callback.
        ImDispatcher.post(this.dispatcher, new ImageUploadRespDispatcher(this, result, userId));
    }

    @Override
    public void userFollowResp(final IResult result, final String userId) {
        ImDispatcher.post(this.dispatcher, new UserFollowRespDispatcher(this, result, userId));
    }

    @Override
    public void userUnFollowResp(final IResult result, final String userId) {
        ImDispatcher.post(this.dispatcher, new UserUnFollowRespDispatcher(this, result, userId));
    }

    @Override
    public void followMeUserListResp(final IResult result, final List<IUserFollow> userFollowList) {
        ImDispatcher.post(this.dispatcher, new FollowMeUserListRespDispatcher(this, result, userFollowList));
    }

    @Override
    public void followMeUserCountResp(final IResult result, final int followMeUserCount) {
        // The count is forwarded as received, even when the result reports failure; the count
        // callback below behaves the same.
        ImDispatcher.post(this.dispatcher, new FollowMeUserCountRespDispatcher(this, result, followMeUserCount));
    }

    @Override
    public void meFollowUserListResp(final IResult result, final List<IUserFollow> userFollowList) {
        ImDispatcher.post(this.dispatcher, new MeFollowUserListRespDispatcher(this, result, userFollowList));
    }

    @Override
    public void meFollowUserCountResp(final IResult result, final int meFollowUserCount) {
        ImDispatcher.post(this.dispatcher, new MeFollowUserCountRespDispatcher(this, result, meFollowUserCount));
    }

    @Override
    public void publicRoomListResp(final IResult result, final List<IChannel> channels) {
        ImDispatcher.post(this.dispatcher, new PublicRoomListRespDispatcher(this, result, channels));
    }

    @Override
    public void privateRoomListResp(final IResult result, final List<IRoomSnapshot> snapshots) {
        // Private rooms arrive as snapshots while public rooms above arrive as channels, and each
        // list goes to its own event type.
        ImDispatcher.post(this.dispatcher, new PrivateRoomListRespDispatcher(this, result, snapshots));
    }
}
