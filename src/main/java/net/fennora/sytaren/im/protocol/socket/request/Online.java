/*
 * Builds the "online" socket request for entering a room. roomId is required and is the only field
 * sent. hand is never put in the payload; instead fillResponse passes it to the OnlineResp, so it
 * is available when the reply is handled.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.OnlineResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * online
 * 上线
 *
 */
public class Online extends SocketRequest {
    public String roomId;
    /**
     * Kept on the client only; it travels through fillResponse, not the JSON.
     */
    public boolean hand;

    public Online(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // Requires an OnlineResp listener, otherwise the cast throws ClassCastException.
        OnlineResp onlineResp = (OnlineResp) responseEmitterListener;
        onlineResp.setHand(hand);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "online";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        JSONObject object = null;
        // A null or empty roomId throws NoEmitException("roomId is null") instead of producing a
        // payload.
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
     * 进入房间id
     *
     * @param roomId roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    /**
     * 是否手动的
     *
     * @param hand hand
     */
    public void setHand(boolean hand) {
        this.hand = hand;
    }
}
