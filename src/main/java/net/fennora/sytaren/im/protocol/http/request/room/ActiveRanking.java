/*
 * Builds a body-less request for one room's active ranking, with the room id in the path.
 * getRequestJson returns null, and hideAbroad never reaches the server; fillResponse only copies
 * it and the room id into the response object.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.ActiveRankingResp;

import org.json.JSONObject;

/**
 * room/activeRanking/{roomId}
 */
public class ActiveRanking extends HttpRequest {
    public String roomId;
    public boolean hideAbroad;

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        // The cast throws ClassCastException if this request is paired with any response type
        // other than ActiveRankingResp.
        ActiveRankingResp activeRankingResp = (ActiveRankingResp) HttpResponse;
        activeRankingResp.setRoomId(roomId);
        activeRankingResp.setHideAbroad(hideAbroad);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/activeRanking/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }
}
