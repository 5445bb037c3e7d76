/*
 * Leaves a room. The room id is checked and put into the path, getRequestJson returns null, and
 * fillResponse hands the same id to LeaveResp.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.LeaveResp;

import org.json.JSONObject;

/**
 * 退出房间
 * room/leave/{roomId}
 */
public class Leave extends HttpRequest {
    public String roomId;

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        LeaveResp leaveResp = (LeaveResp) HttpResponse;
        leaveResp.setRoomId(roomId);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        // roomId must be set before getParams runs; if checkRequestRoomId throws, no path is
        // built.
        checkRequestRoomId(roomId);
        return String.format("room/leave/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
