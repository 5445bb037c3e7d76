package net.fennora.sytaren.im.protocol.http.request.room.channel;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 频道主播
 * room/roomAnchor/{roomId}
 */
public class RoomAnchor extends HttpRequest {

    public String roomId;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/roomAnchor/%s", roomId);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        // The room id travels only in the path.
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
