package net.fennora.sytaren.im.protocol.http.response;

import net.fennora.sytaren.im.bean.IUserFollow;
import java.util.List;

import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.RoomListInfo;
import net.fennora.sytaren.im.bean.UserListInfo;
import net.fennora.sytaren.im.bean.UserSearchInfo;
import net.fennora.sytaren.im.bean.WsConnParams;

/**
 * Receives the parsed IM HTTP replies; one method per request type. Failed requests arrive with a
 * result that is not ok and null payloads.
 */
public interface HttpResponseCallback {

    void onHttpChannelJoinResp(IResult result, WsConnParams params, IChannel data, int type);

    void onHttpPicResp(IResult result, ITalkieMessage data);

    void onHttpRefreshRoomInfoResp(IResult result, int struct, IRoom room);

    void onHttpRoomActiveRankingResp(IResult result, String roomId, UserListInfo userListInfo);

    void onHttpRoomAroundResp(IResult result, IRoomAroundInfo data);

    void onHttpRoomCanInviteRoomListResp(IResult result, String roomId, List<IRoomSnapshot> data);

    void onHttpRoomCreateOfflineWithUsersResp(IResult result);

    void onHttpRoomCreateResp(IResult result, WsConnParams params, IRoom room);

    void onHttpRoomCreateWithUsersResp(IResult result, WsConnParams connParams, IRoom currentRoom);

    void onHttpRoomInfoResp(IResult result, int struct, boolean refresh, IRoom room);

    void onHttpRoomInviteUsersResp(IResult result, String roomId, String[] users, List<String> successInviteMembers, IFailureGroup failureGroup);

    void onHttpRoomJoinResp(IResult result, WsConnParams params, IRoom room, int type);

    void onHttpRoomLatestActiveUserListResp(IResult result, String roomId, int total, List<IUser> data);

    void onHttpRoomLeaveResp(IResult result, String roomId);

    void onHttpRoomListNewResp(IResult result, List<IRoom> data);

    void onHttpRoomListResp(IResult result, RoomListInfo data);

    void onHttpRoomManagementCancelSilencedResp(IResult result, String userId, String targetUserId, float time);

    void onHttpRoomManagementKickUserResp(IResult result, String roomId, String userId);

    void onHttpRoomManagementSetManagerResp(IResult result);

    void onHttpRoomManagementSilencedResp(IResult result, String userId, String targetUserId, float time);

    void onHttpRoomSetDestinationResp(IResult result, String roomId, String location, String detail, String districtCode);

    void onHttpRoomSetNameResp(IResult result, String roomId, String name);

    void onHttpRoomSetNoticeResp(IResult result, String roomId, int type, String content);

    void onHttpRoomUserListResp(IResult result, String roomId, boolean refresh, UserListInfo userListInfo);

    void onHttpUserCanInviteUserListResp(IResult result, IRoom currentRoom);

    void onHttpUserFollowResp(IResult result, String resp);

    void onHttpUserInfoResp(IResult result, String roomId, int struct, IUser data, boolean requestSpeakingInfo);

    void onHttpUserRoomSettingAliasNameResp(IResult result, String roomId, String aliasName);

    void onHttpUserRoomSettingLocationSharingResp(IResult result, String roomId, boolean show);

    void onHttpUserSearchResp(IResult result, UserSearchInfo userSearchInfo);

    void onHttpUserSettingGAllowToBeInvitedByStrangerResp(IResult result, boolean GAllow);

    void onHttpUserSettingGMuteResp(IResult result, boolean GMute);

    void onHttpUserUnFollowResp(IResult result, String resp);

    void onHttpChannelInfoResp(IResult result, IChannel channel);

    void onHttpImageUploadResp(IResult result, String resp);

    void onHttpPrivateRoomListResp(IResult result, RoomListInfo data);

    void onHttpPublicRoomListResp(IResult result, List<IChannel> channels, RoomListInfo data);

    void onMeFollowResp(IResult result, List<IUserFollow> list);

    void onFollowMeResp(IResult result, List<IUserFollow> list);

    void onMeFollowCountResp(IResult result, int total);

    void onFollowMeCountResp(IResult result, int total);
}
