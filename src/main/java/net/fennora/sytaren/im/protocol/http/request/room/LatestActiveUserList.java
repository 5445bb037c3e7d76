/*
 * Fetches the latest active users of a room. The room id is checked and placed in the path,
 * getRequestJson returns null, and fillResponse copies the room id into LatestActiveUserListResp.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.LatestActiveUserListResp;

import org.json.JSONObject;

/**
 * room/latestActiveUserList/{roomId}
 */
public class LatestActiveUserList extends HttpRequest {
    public String roomId;

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        // The cast throws ClassCastException if this request is paired with any other response
        // type.
        LatestActiveUserListResp latestActiveUserListResp = (LatestActiveUserListResp) HttpResponse;
        latestActiveUserListResp.setRoomId(roomId);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/latestActiveUserList/%s", roomId);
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
