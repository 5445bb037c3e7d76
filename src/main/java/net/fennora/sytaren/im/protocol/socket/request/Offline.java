/*
 * Builds the "offline" socket request for a room. roomId is required: getRequestJson wraps it as
 * {"roomId": ...} and throws NoEmitException when it is empty, so the request is refused. This
 * class does not override fillResponse.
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
 * offline
 * 下线
 *
 */
public class Offline extends SocketRequest {
    public String roomId;

    public Offline(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "offline";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        JSONObject object = null;
        // TextUtils.isEmpty counts both null and "" as missing, and both give "roomId is null".
        if (!TextUtils.isEmpty(roomId)) {
            try {
                object = new JSONObject();
                object.put("roomId", roomId);
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
        } else {
            throw new NoEmitException("roomId is null");
        }
        return object;
    }


    /**
     * room id
     * 房间id
     *
     * @param roomId roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
