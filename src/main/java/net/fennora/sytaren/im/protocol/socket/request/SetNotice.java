/*
 * Builds the "setNotice" request for a room. roomId is required, while content and type are sent
 * as given. fillResponse hands all three to the SetNoticeResp listener so the response handler has
 * the values that were requested.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.SetNoticeResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNotice extends SocketRequest {
    public String roomId;
    public String content;
    public int type;

    public SetNotice(ISocketRequestAction mAction) {
        super(mAction);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "setNotice";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // Unlike the alias and layer requests, the room id here is mandatory, so null or "" aborts
        // the emit.
        if(TextUtils.isEmpty(roomId)) {
            throw new NoEmitException("roomId is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("roomId", roomId);
            // content is not checked; JSONObject.put with a null value removes the key, so a null
            // content is simply absent from the payload.
            object.put("content", content);
            // type stays 0 when setType was never called, and that 0 is sent.
            object.put("type", type);
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }

    @Override
    public void fillResponse(ResponseEmitterListener listener) {
        // The cast requires that emit was given a SetNoticeResp; any other listener type throws
        // ClassCastException here.
        SetNoticeResp resp = (SetNoticeResp) listener;
        resp.setRoomId(roomId);
        resp.setContent(content);
        resp.setType(type);
    }
}
