/*
 * Renames a room. The room id is checked and placed in the path, the new name is checked and sent
 * as "roomName" in the body, and fillResponse copies both into SetNameResp.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.SetNameResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置房间名称(修改群聊名称): room/setName/{roomId}
 */
public class SetName extends HttpRequest {
    public String roomId;
    public String name;

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        SetNameResp setNameResp = (SetNameResp) HttpResponse;
        setNameResp.setRoomId(roomId);
        setNameResp.setName(name);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/setName/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws RequestParamsErrorException {
        // The name is checked here rather than in getParams, so getParams can succeed while this
        // check throws once the body is built.
        checkRequestParams("roomName", name);
        try {
            return new JSONObject().put("roomName", name);
        } catch (JSONException e) {
            // On a JSONException the error is logged and the method falls through to return null.
            L.e("IM-HttpRequest", e);
        }
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
