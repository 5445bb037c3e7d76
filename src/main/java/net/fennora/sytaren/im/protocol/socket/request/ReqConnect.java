/*
 * Builds the "reqConnect" socket request, which presents a user id and token. emitNoCheckSocket
 * registers the response listener and emits in one synchronized step while the socket is
 * connected. Unlike requests that throw on missing fields, an unset userId or token only leaves
 * the payload null, and the bare event is emitted without arguments.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * req connect
 * 请求连接
 *
 */
public class ReqConnect extends SocketRequest {
    public long userId;
    public String token;

    public ReqConnect(ISocketRequestAction action) {
        super(action);
    }

    /**
     * Re-registers the listener and emits the request while the socket is connected.
     *
     * @param responseEmitterListener responseEmitterListener
     */
    public synchronized void emitNoCheckSocket(@NonNull ResponseEmitterListener responseEmitterListener) {
        // When the socket is null or disconnected, nothing is reported to the listener; the call
        // simply returns.
        Socket socket = mAction.getSocket();

        if (socket != null && socket.connected()) {
            // Removing this exact listener before adding it keeps repeated calls from registering
            // it twice, which would deliver each reply more than once.
            socket.off(responseEmitterListener.getResponseEvent(), responseEmitterListener);
            socket.on(responseEmitterListener.getResponseEvent(), responseEmitterListener);
            try {
                JSONObject json = getRequestJson();
                LOG(logLevel(), getRequestEvent(), json);
                // Here null means the credentials were incomplete, so the event goes out with no
                // payload.
                if (json == null) {
                    socket.emit(getRequestEvent());
                } else {
                    socket.emit(getRequestEvent(), json);
                }
            } catch (NoEmitException e) {
                L.e("IM-SocketRequest", e);
                LOG(logLevel(), getRequestEvent(), e.getMessage());
            }
        }
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "reqConnect";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        JSONObject object = null;
        // Both values are needed. For example, userId 7 with a null token, or userId 0 with any
        // token, returns null.
        if (userId != 0 && !TextUtils.isEmpty(token)) {
            try {
                object = new JSONObject();
                object.put("userId", userId);
                object.put("token", token);
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
        }
        return object;
    }


    /**
     * user id
     * 用户id
     *
     * @param userId userId
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }


    /**
     * user token
     * 用户标识
     *
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }


}
