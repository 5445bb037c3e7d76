/*
 * Builds the "setAliasName" socket request. Callers set a name and, optionally, a room id. The
 * inherited emit then calls fillResponse to copy both into the SetAliasNameResp listener, and
 * calls getRequestJson to form the payload. An empty name stops the send before anything goes out.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.SetAliasNameResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAliasName extends SocketRequest {
    public String roomId;
    public String name;

    public SetAliasName(ISocketRequestAction mAction) {
        super(mAction);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "setAliasName";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // TextUtils.isEmpty treats null and "" alike, so either one aborts the emit through
        // NoEmitException.
        if(TextUtils.isEmpty(name)) {
            throw new NoEmitException("name is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("name", name);
            // roomId is optional; when it is null or "" the key is left out of the payload rather
            // than sent empty.
            if (!TextUtils.isEmpty(roomId)) object.put("roomId", roomId);
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }

    @Override
    public void fillResponse(ResponseEmitterListener listener) {
        // The cast requires that emit was given a SetAliasNameResp; any other listener type throws
        // ClassCastException here.
        SetAliasNameResp resp = (SetAliasNameResp) listener;
        resp.setRoomId(roomId);
        resp.setName(name);
    }
}
