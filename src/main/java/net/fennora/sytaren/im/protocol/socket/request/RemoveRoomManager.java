/*
 * Builds the "removeRoomManager" socket request naming one user by numeric id. userId must be
 * positive. roomId is optional and only sent when set. This class does not override fillResponse.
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
 * remove managers in the room
 * 房间移除管理员
 *
 */
public class RemoveRoomManager extends SocketRequest {
    public String roomId;
    /**
     * Numeric, unlike KickUser's string userId, so it is written to JSON as a number.
     */
    public long userId;

    public RemoveRoomManager(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "removeRoomManager";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        JSONObject object = null;
        // Zero (the unset default) and negative ids are rejected. For example, userId -1 throws
        // NoEmitException("userId is :-1"), while 1001 with an empty roomId gives {"userId":1001}.
        if (userId > 0) {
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
     * the manager's user id that will be removed
     * 被移除管理员者id
     *
     * @param userId userId
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
