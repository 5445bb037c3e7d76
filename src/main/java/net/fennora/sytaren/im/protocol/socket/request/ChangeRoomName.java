/*
 * Renames a room: getRequestJson requires a non-empty name and adds roomId only when present, and
 * fillResponse copies roomId and name into the ChangeRoomNameResp listener.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.ChangeRoomNameResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群聊名字
 */
public class ChangeRoomName extends SocketRequest {
    public String roomId;
    public String name;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChangeRoomName(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // The listener must be a ChangeRoomNameResp; the copied name is the one set here, not one
        // read from the reply.
        ChangeRoomNameResp response = (ChangeRoomNameResp) responseEmitterListener;
        response.setRoomId(roomId);
        response.setName(name);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "changeRoomName";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {

        // An empty name counts as missing, so "" cannot be sent and throws.
        if (TextUtils.isEmpty(name)) {
            throw new NoEmitException("room name is null") ;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("name",name);
            // Without a roomId the payload is just {"name": ...}.
            if (!TextUtils.isEmpty(roomId)){
                object.put("roomId" , roomId);
            }
            return  object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
