package net.fennora.sytaren.im.protocol.socket.broadcast.parent;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Receiver of what the IM server broadcasts to everybody in the room: members coming and going,
 * speaking, messages, locations, and room changes.
 */
public interface SocketBroadcastCallback {
    /**
     * Fetches a room's info again; a room info update broadcast asks for it.
     */
    void _roomInfo(String roomId, int type, boolean fromCache, IReadyImActionCallback callback);

    void onDismissRoomResp(IResult result, String roomId);

    void onCloseLocationSharingBcst(String userId);

    void onLocationBcst(String userId, String roomId, double lon, double lat);

    void onMemberJoinedBcst(IUser member, int uiType, int roomType);

    void onMemberKickedBcst(String selectedSpid, int uiType, int roomType);

    void onMemberLeaveBcst(String id, int uiType, int roomType);

    void onMemberOfflineBcst(String id, int uiType, int roomType);

    void onMemberOnlineBcst(IUser member, int uiType, int roomType);

    void onMemberPicBcst(ITalkieMessage msg);

    void onMemberStartSpeakBcst(IUser member, String roomId);

    void onMemberTextBcst(ITalkieMessage msg);

    void onOpenLocationSharingBcst(String userId);

    void onPublishNoticeBcst(String roomId, String content, int type, long timestamp);

    void onRoomDestinationChangedBcst(String roomId, String lon, String lat, String address, String spid);

    void onRoomNameChangedBcst(String roomId, String roomName, String spid);

    void onSpeakingBcst(String userId, byte[] data, int length, double volume, int forwardTime, int serverReceivedTime);

    void onStartSpeakBcst(String userId);

    void onStopSpeakBcst(String userId);

    void onUserAliasNameChangedBcst(String userId, String aliasName);
}
