/*
 * Asks to join a room named by id in the URL path, with no JSON body. The from value, one of the
 * two constants, is never sent to the server. It is handed to the JoinChannelResp, so the response
 * carries the same value the caller set.
 */
package net.fennora.sytaren.im.protocol.http.request.room.channel;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.channel.JoinChannelResp;

import org.json.JSONObject;

public class JoinChannel extends HttpRequest {

    public static final int JOIN_FROM_MAIN = 0;
    public static final int JOIN_FRPM_CHANNEL = 1;

    public String roomId;
    public int from;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/join/%s", roomId);
    }

    /**
     * The response passed in must be a JoinChannelResp, or the cast throws ClassCastException.
     */
    @Override
    public void fillResponse(HttpResponse response) {
        JoinChannelResp resp = (JoinChannelResp) response;
        resp.setFrom(from);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
