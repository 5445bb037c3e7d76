package net.fennora.sytaren.im.protocol.socket.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;

import org.json.JSONObject;

/**
 * stop speaking
 * 停止发言
 */
public class StopSpeak extends SocketRequest {

    public StopSpeak(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "stopSpeak";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        // Like ReqSpeak without a device, the request names no room or user: the server knows the
        // speaker from the joined socket. The bare event is emitted.
        return null;
    }
}
