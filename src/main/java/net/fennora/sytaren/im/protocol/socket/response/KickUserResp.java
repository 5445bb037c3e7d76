/*
 * Handles the reply to removing a user from a room. onResponse reads the optional "roomDetail"
 * object and builds an IRoom from it with IMUtil.parseRoom. It reports that room together with the
 * roomId and userId stored earlier through the setters. The no-connection path still passes the
 * stored roomId and userId and only leaves the room null. Replies are logged as formatted JSON
 * under the IM-SocketResponse tag.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public class KickUserResp extends ResponseEmitterListener {

    public String roomId;
    public String userId;

    public KickUserResp(SocketResponseCallback action) {
        super(action);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void LOG(int logLevel, @NonNull String logType, JSONObject object) {
        LogUtil.LOG_FORMAT_JSON(logLevel, "IM-SocketResponse", logType, object);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "kickUserResp";
    }

    @Override
    public void onResponse(IResult iResult, @NonNull JSONObject object) {
        // optJSONObject returns null instead of throwing when the key is absent, so parseRoom
        // receives null in that case.
        JSONObject roomDetail = object.optJSONObject("roomDetail");
        IRoom room = IMUtil.parseRoom(roomDetail);
        mAction.onKickUserResp(iResult, roomId, userId, room);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onKickUserResp(result, roomId, userId, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
