/*
 * Builds the request for a room's info. The room id goes into the URL path, and the JSON body
 * carries a fixed struct value of 2. The room id is checked when the path is built, so setRoomId
 * must be called before the request is sent.
 */
package net.fennora.sytaren.im.protocol.http.request.room.channel;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo extends HttpRequest {

    public String roomId;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/info/%s", roomId);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            return new JSONObject().put("struct", 2);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
