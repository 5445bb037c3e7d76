/*
 * Builds the payload for making a user a room manager: setters fill userId, roomId and layer, and
 * getRequestJson turns them into JSON, refusing when the user id is not positive.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将用户添加为管理员
 */
public class AddRoomManager extends SocketRequest{
    /**
     * Must be above 0 for a payload to be built.
     */
    public long userId;
    public String roomId;
    /**
     * Defaults to 0 and is sent when 0 or above; a negative value leaves "layer" out.
     */
    public int layer;

    public AddRoomManager(ISocketRequestAction action) {
        super(action);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    @Nullable
    @Override
    public String getRequestEvent() {
        // Returns null instead of an event name, unlike the other requests here.
        return null;
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // For example userId 0, the unset default, throws NoEmitException with message "userid
        // :0".
        if (userId <= 0){
            throw new NoEmitException("userid :"+ userId);
        }
        JSONObject object = null;
        try {
            object =  new JSONObject();
            object.put("userId",userId);
            // roomId is optional and only sent when non-empty.
            if (!TextUtils.isEmpty(roomId)){
                object.put("roomId" , roomId);
            }
            if (layer >= 0) {
                object.put("layer", layer);
            }
            return object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
