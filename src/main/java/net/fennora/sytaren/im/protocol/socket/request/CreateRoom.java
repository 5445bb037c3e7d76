/*
 * Creates a room by name and reports readiness through onReady, which calls the callback's
 * create-room hook.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群聊
 */
public class CreateRoom extends SocketRequest {

    public String name;

    public void setName(String name) {
        this.name = name;
    }

    public CreateRoom(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "createRoom";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject object = null;
        try {
            // A null name is stored back as "" so "name" is always sent; this also changes the
            // field itself.
            name = TextUtils.isEmpty(name) ? "" : name;
            object = new JSONObject();
            object.put("name",name);

        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }

    @Override
    public void onReady(@NonNull IReadyImActionCallback actionCallback) throws RemoteException {
        // The callback is used without a null check, as its NonNull annotation requires.
        actionCallback.onReadyCreateRoom();
    }
}
