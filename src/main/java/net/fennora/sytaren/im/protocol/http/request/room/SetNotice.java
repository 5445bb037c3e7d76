/*
 * Sets a room notice, with the room id in the path and a type and content in the JSON body;
 * fillResponse copies all three into SetNoticeResp. type starts at 1 and has no setter, so any
 * other value needs a direct write to the public field.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.SetNoticeResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/setNotice/{roomId}
 */
public class SetNotice extends HttpRequest {
    public String roomId;
    public int type;
    public String content;

    {
        type = 1;
    }

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        SetNoticeResp setNoticeResp = (SetNoticeResp) HttpResponse;
        setNoticeResp.setRoomId(roomId);
        setNoticeResp.setType(type);
        setNoticeResp.setContent(content);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/setNotice/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            // Null or empty content is sent as "", so the "content" key is always present.
            json.put("content", TextUtils.isEmpty(content) ? "" : content);
            return json;
        } catch (JSONException e) {
            // On a JSONException the error is logged and null is returned instead of a partly
            // filled object.
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
