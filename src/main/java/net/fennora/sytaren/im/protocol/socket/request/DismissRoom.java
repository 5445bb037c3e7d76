/*
 * Dissolves a room given its id; getRequestJson refuses to build a payload without one and
 * otherwise sends just roomId.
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
 * 解散房间
 */
public class DismissRoom extends SocketRequest{
    public String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public DismissRoom(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        // This string, not the class name, is the event name returned, and it is spelled
        // differently from the class.
        return "dissmissRoom";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // A null or "" roomId throws NoEmitException("roomId is null").
        if (TextUtils.isEmpty(roomId)){
            throw new NoEmitException("roomId is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("roomId",roomId);
            return  object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
