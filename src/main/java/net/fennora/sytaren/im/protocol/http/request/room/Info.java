/*
 * Requests room details, with the room id in the path and a struct level in the body. struct
 * defaults to 1, and the three setGet methods set it to 0, 1 or 2. fillResponse passes struct and
 * refresh to InfoResp so the response side knows which level was asked for and whether this was a
 * refresh. refresh itself is never sent.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.InfoResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/info/{roomId}
 */
public class Info extends HttpRequest {

    /**
     * setStruct stores any int unchanged, unlike the named setters, which only pick 0, 1 or 2.
     */
    public int struct;
    public String roomId;

    public boolean refresh;

    {
        // 默认简略
        struct = 1;
    }

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        InfoResp activeRankingResp = (InfoResp) HttpResponse;
        activeRankingResp.setStruct(struct);
        activeRankingResp.setRefresh(refresh);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/info/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        try {
            return new JSONObject().put("struct", struct);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
        }
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public void setGetBase() {
        struct = 0;
    }

    public void setGetSimple() {
        struct = 1;
    }

    public void setGetComplete() {
        struct = 2;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
