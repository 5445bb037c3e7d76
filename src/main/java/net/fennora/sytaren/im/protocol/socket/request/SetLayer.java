/*
 * Builds the "setLayer" socket request from a user id and an optional room id. It keeps the base
 * no-op fillResponse, so the response listener gets no copy of these fields.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLayer extends SocketRequest {
    public String roomId;
    public long userId;

    public SetLayer(ISocketRequestAction mAction) {
        super(mAction);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "setLayer";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // Zero, which is the unset default, and negative ids are refused; e.g. userId -1 gives the
        // message "userId is :-1".
        if(userId <= 0) {
            throw new NoEmitException("userId is :"+ userId);
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("userId", userId);
            // The room id goes into the payload only when it is non-empty; otherwise the request
            // carries just userId.
            if (!TextUtils.isEmpty(roomId)) object.put("roomId", roomId);
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }
}
