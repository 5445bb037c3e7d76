/*
 * Builds the "kickUser" socket request that asks for one user to be removed from a room. Callers
 * set userId and, optionally, roomId. getRequestJson turns these into the payload, and
 * fillResponse copies the same two values onto the KickUserResp so the reply handler knows which
 * user and room it concerns. An empty userId stops the request with NoEmitException.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.KickUserResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * move the user out of room
 * 房间移除成员
 *
 */
public class KickUser extends SocketRequest {
    public String roomId;
    public String userId;

    public KickUser(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // The listener must be a KickUserResp; any other type fails this cast with
        // ClassCastException.
        KickUserResp kickUserResp = (KickUserResp) responseEmitterListener;
        kickUserResp.setRoomId(roomId);
        kickUserResp.setUserId(userId);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "kickUser";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // roomId is only added when non-empty, so {"userId":"42"} is a complete payload on its
        // own. A JSONException is logged, and whatever was already put is returned.
        JSONObject object = null;
        if (!TextUtils.isEmpty(userId)) {
            try {
                object = new JSONObject();
                object.put("userId", userId);
                if (!TextUtils.isEmpty(roomId)) {
                    object.put("roomId", roomId);
                }
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
        } else {
            // TextUtils.isEmpty treats null and "" alike; e.g. a null userId gives the message
            // "userId is :null".
            throw new NoEmitException("userId is :" + userId);
        }
        return object;
    }


    /**
     * optional parameter, left out of the request when empty
     * 非必传参
     *
     * @param roomId roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    /**
     * removed user
     * 被移除者
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
