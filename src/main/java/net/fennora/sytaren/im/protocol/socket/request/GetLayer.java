/*
 * Queries a user's permission level in a room, sending userId and, when set, roomId; a
 * non-positive userId stops the request.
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

/**
 * 查询用户权限
 */
public class GetLayer extends SocketRequest {
    public long userId;
    public String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public GetLayer(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "getLayer";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // 0 or below throws, e.g. userId -1 gives "userId is :-1".
        if (userId <=0){
            throw new NoEmitException("userId is :"+userId);
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("userId",userId);
            // With a roomId the object is returned here; without one it falls through and the same
            // object, holding only userId, is returned below.
            if (!TextUtils.isEmpty(roomId)){
                object.put("roomId",roomId);
                return object;
            }
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
