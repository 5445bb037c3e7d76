/*
 * Builds the "openLocationSharing" socket request for one room. The room id goes out as {"roomId":
 * ...}. fillResponse also copies it onto the OpenLocationSharingResp, so the reply handler knows
 * which room it belongs to.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.OpenLocationSharingResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * show location of room user
 * 打开房间用户位置
 *
 */
public class OpenLocationSharing extends SocketRequest {
    public String roomId;

    public OpenLocationSharing(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // The cast fails with ClassCastException unless the listener is an
        // OpenLocationSharingResp.
        OpenLocationSharingResp openLocationSharingResp = (OpenLocationSharingResp) responseEmitterListener;
        openLocationSharingResp.setRoomId(roomId);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "openLocationSharing";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        // Returns null instead of throwing when roomId is empty. The try also wraps the check, but
        // only put can raise JSONException.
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
