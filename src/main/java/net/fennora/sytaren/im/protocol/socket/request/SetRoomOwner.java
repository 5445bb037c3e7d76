/*
 * Builds the "setRoomOwner" request. getRequestJson never throws, so whatever has been set is
 * sent. The base no-op fillResponse leaves the listener untouched.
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

public class SetRoomOwner extends SocketRequest {
    public String roomId;
    public long userId;

    public SetRoomOwner(ISocketRequestAction mAction) {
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
        return "setRoomOwner";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Both fields are optional: an empty room id and a zero user id are dropped. With
            // neither set, the payload is an empty object "{}" rather than null.
            if (!TextUtils.isEmpty(roomId)) object.put("roomId", roomId);
            if(userId != 0) object.put("userId", userId);
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }
}
