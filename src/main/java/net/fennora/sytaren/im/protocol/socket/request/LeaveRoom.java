/*
 * Builds the "leaveRoom" socket request for the room in roomId. The payload carries only roomId,
 * and fillResponse hands the same roomId to the LeaveRoomResp so the reply can be matched to the
 * room that was left.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.LeaveRoomResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * leave room
 * 离开房间
 *
 */
public class LeaveRoom extends SocketRequest {
    public String roomId;

    public LeaveRoom(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // Throws ClassCastException if the listener is not a LeaveRoomResp.
        LeaveRoomResp leaveRoomResp = (LeaveRoomResp) responseEmitterListener;
        leaveRoomResp.setRoomId(roomId);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "leaveRoom";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        // An empty or null roomId does not raise NoEmitException here. The method just returns
        // null, unlike the requests that require their room id.
        JSONObject object = null;
        try {
            if (!TextUtils.isEmpty(roomId)) {
                object = new JSONObject();
                object.put("roomId", roomId);
            }
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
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
