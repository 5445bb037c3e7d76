/*
 * Builds the "roomDetail" socket request for one room's details. roomId is the only field. When it
 * is empty the payload is null instead of an error, and this class does not override fillResponse.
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
 * Room details
 * 房间详情
 *
 */
public class RoomDetail extends SocketRequest {
    public String roomId;

    public RoomDetail(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "roomDetail";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject object = null;
        // Both null and "" skip the object. A JSONException from put is logged, and the partly
        // built object is returned.
        if (!TextUtils.isEmpty(roomId)) {
            try {
                object = new JSONObject();
                object.put("roomId", roomId);
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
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
