/*
 * Sends the join event carrying the session token; the token is not checked, so a null token still
 * yields an object, just without the key.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Join extends SocketRequest {

    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public Join(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "join";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject object = null;
        try {
            // put returns the same JSONObject, so creating and filling happen in one step.
            object = new JSONObject().put("token",token);
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
