package net.fennora.sytaren.im.protocol.socket.response.parent;

import io.socket.client.Socket;
import java.util.List;
import java.util.UUID;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Receiver of the answers (acks) to the IM socket requests. getSocket gives the socket the answers
 * arrive on, or null when disconnected.
 */
public interface SocketResponseCallback {
    Socket getSocket();

    void onAddRoomManagerResp(IResult result);

    void onCanInviteRoomListResp(IResult result, String calledId, List<IRoomSnapshot> roomSnapshots);

    void onCancelKickUserSideEffectResp(IResult result);

    void onChangeDestinationResp(IResult result, String roomId, String lon, String lat, String address);

    void onChangeRoomNameResp(IResult result, String roomId, String newRoomName);

    void onCloseLocationSharingResp(IResult result, String roomId);

    void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room);

    void onCreateRoomResp(IResult result, IRoom room);

    void onCreateRoomWithUsersResp(IResult result, IRoom room);

    void onDismissRoomResp(IResult result, String roomId);

    void onGMuteResp(IResult result);

    void onGUnMuteResp(IResult result);

    void onGetLayerResp(IResult result, int layer);

    void onInviteUsersResp(IResult result, IRoom room);

    void onJoinResp(IResult result);

    void onJoinRoomResp(IResult result, IRoom room);

    void onKickUserResp(IResult result, String reason, String roomId, IRoom room);

    void onLeaveRoomResp(IResult result, String roomId);

    void onMuteResp(IResult result);

    void onOfflineResp(IResult result);

    void onOnlineResp(IResult result, IRoom room, boolean isPublic);

    void onOpenLocationSharingResp(IResult result, String roomId);

    void onRemoveRoomManagerResp(IResult result);

    void onReqConnectResp(IResult restResult);

    void onReqOwnerSpeakResp(IResult result, int code, int netDelay, int netJitter);

    void onReqSpeakResp(IResult result, int code, UUID requestID, int netDelay, int netJitter);

    void onRoomDetailResp(IResult result, IRoom room);

    void onRoomListResp(IResult result, List<IRoom> roomList);

    void onSearchUserResp(IResult result, List<IUser> userList);

    void onSetAliasNameResp(IResult result, String userId, String aliasNickName);

    void onSetGAllowToBeInvitedByStrangerResp(IResult result);

    void onSetGRefuseToBeInvitedByStrangerResp(IResult result);

    void onSetLayerResp(IResult result);

    void onSetNoticeResp(IResult result, String text, String roomId, int firstSetTag);

    void onSetRoomOwnerResp(IResult result);

    void onStopSpeakResp(IResult result);

    void onTextResp(IResult result, ITalkieMessage message);

    void onUnMuteResp(IResult result);
}
