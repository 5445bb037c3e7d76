/*
 * Sends the payload-less "reqOwnerSpeak" request. The emit override first copies type and style
 * onto the ReqOwnerSpeakResp. It then hands the socket, a null payload and the optional callback
 * to the three-argument emit, posting that call to the main thread when a callback arrives from
 * another thread. A missing or disconnected socket is reported straight to the listener with
 * IResult.SOCKET_NO_CONNECT.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.ReqOwnerSpeakResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

/**
 * require speaking
 * 请求发言
 *
 */
public class ReqOwnerSpeak extends SocketRequest {
    public int type;
    public int style;

    public ReqOwnerSpeak(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public synchronized void emit(@NonNull ResponseEmitterListener responseEmitterListener, @Nullable IReadyImActionCallback callback) {
        Socket socket = mAction.getSocket();

        if (socket != null && socket.connected()) {
            try {
                // This runs before the payload is built, so the response object already holds type
                // and style when the reply arrives.
                fillResponse(responseEmitterListener);
                final JSONObject json = getRequestJson();
                // Without a callback there is no thread hop: the three-argument emit runs on the
                // calling thread.
                if (callback == null) {
                    emit(null, socket, json);
                } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    // Already on the main thread, so the call is made directly instead of posting.
                    emit(callback, socket, json);
                } else {
                    // the callback must be handed over on the main thread
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // socket and json were captured when the request was made; the posted
                            // call uses those references even if the connection changes before it
                            // runs.
                            ReqOwnerSpeak.this.emit(callback, socket, json);
                        }
                    });
                }
            } catch (NoEmitException e) {
                L.e("IM-SocketRequest", e);
                LOG(logLevel(), getRequestEvent(), e.getMessage());
            }
        } else {
            // This path tells the listener immediately rather than waiting for a reply.
            responseEmitterListener.onSocketNoConnect(IResult.SOCKET_NO_CONNECT);
        }
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // Type and style are not sent to the server; they reach the reply handler only through
        // this response object.
        ReqOwnerSpeakResp reqOwnerSpeakResp = (ReqOwnerSpeakResp) responseEmitterListener;
        reqOwnerSpeakResp.setType(type);
        reqOwnerSpeakResp.setStyle(style);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "reqOwnerSpeak";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // Always null: the request carries no data, and type and style stay on the client.
        return null;
    }


    /**
     * speak type
     * 发言类型
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * speak style
     * 发言风格
     *
     * @param style style
     */
    public void setStyle(int style) {
        this.style = style;
    }
}
