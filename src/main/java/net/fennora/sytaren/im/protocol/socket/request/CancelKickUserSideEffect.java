/*
 * Builds the payload that cancels the lasting effects of kicking a user from a room: userId must
 * be positive, and roomId is added only when non-empty.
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
 * 取消踢出对应的后遗症
 */
public class CancelKickUserSideEffect extends SocketRequest {

    public long userId;
    public String roomId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public CancelKickUserSideEffect(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "cancelKickUserSideEffect";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {

        // A userId of 0 or below, including the unset default, throws NoEmitException, e.g.
        // "userId is :0".
        if (userId <= 0){
            throw new NoEmitException("userId is :"+userId);
        }
        // There is no return inside the try here; the object built so far is returned after the
        // block either way.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("userId",userId);
            if (!TextUtils.isEmpty(roomId)){
                object.put("roomId",roomId);
            }
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
