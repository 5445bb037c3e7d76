/*
 * Creates a room with the given users: the ids go into an invitedUsers array, a name is added when
 * set, and no payload is built without at least one user.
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

/**
 * 通过多人创建群聊
 */
public class CreateRoomWithUsers extends SocketRequest {

    /**
     * Held by reference, so changes to the array after setUsers and before getRequestJson show up
     * in the payload.
     */
    public long[] users;
    public String name;

    public void setUsers(long[] users) {
        this.users = users;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CreateRoomWithUsers(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "createRoomWithUsers";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {

        // Null or zero-length users throws NoEmitException before any JSON is built.
        if (users == null || users.length <= 0) {
            throw new NoEmitException("invite users is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray array = new JSONArray();
            // One element per id in order; e.g. users {11, 12, 12} gives [11,12,12], duplicates
            // kept.
            for (long user : users) {
                array.put(user);
            }
            object.put("invitedUsers", array);
            // Omitted when null or empty.
            if (!TextUtils.isEmpty(name)) {
                object.put("name",name);
            }
            return object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }
}
