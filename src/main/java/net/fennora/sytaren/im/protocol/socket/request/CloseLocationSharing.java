/*
 * Reports that location sharing was closed in a room; the payload holds only roomId, and
 * fillResponse hands that roomId to the CloseLocationSharingResp listener.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.CloseLocationSharingResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭了位置共享
 */
public class CloseLocationSharing extends SocketRequest {
    public String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public CloseLocationSharing(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // The listener must be a CloseLocationSharingResp.
        CloseLocationSharingResp response = (CloseLocationSharingResp) responseEmitterListener;
        response.setRoomId(roomId);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "closeLocationSharing";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject object = null;
        try {
            // With roomId null or "", no object is created and null is returned.
            if (!TextUtils.isEmpty(roomId)) {
                object = new JSONObject();
                object.put("roomId",roomId);
                return object;
            }
            return null;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }

}
