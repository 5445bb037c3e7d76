/*
 * Invites users into a room: the ids go out as a "users" array, roomId is added when set, and at
 * least one id is required.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteUsers extends SocketRequest {

    public long[] users;
    public String roomId;

    public void setUsers(long[] users) {
        this.users = users;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public InviteUsers(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "inviteUsers";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {

        // Null or empty users throws NoEmitException; a room id alone is not enough.
        if (users == null || users.length <= 0) {
            throw new NoEmitException("invite users is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray array = new JSONArray();
            for (long user : users) {
                array.put(user);
            }
            // The key is "users" here, while the create-room requests use "invitedUsers".
            object.put("users", array);
            // An empty roomId leaves the key out rather than sending "".
            if (!TextUtils.isEmpty(roomId)) {
                object.put("roomId", roomId);
            }
            return object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }
}
