/*
 * Joins a room by id, requiring a non-empty roomId before building the payload, and signals
 * readiness through onReady's join-room callback.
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
 * 加入群聊
 */
public class JoinRoom extends SocketRequest {
    public String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public JoinRoom(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "joinRoom";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // A null or "" roomId throws NoEmitException("roomId is null").
        if (TextUtils.isEmpty(roomId)){
            throw new NoEmitException("roomId is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("roomId",roomId);
            return  object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }

    @Override
    public void onReady(@Nullable IReadyImActionCallback actionCallback) throws RemoteException {
        // Unlike CreateRoom, a null callback is accepted and simply skipped.
        if (actionCallback != null){
            actionCallback.onReadyJoinRoom();
        }
    }
}
