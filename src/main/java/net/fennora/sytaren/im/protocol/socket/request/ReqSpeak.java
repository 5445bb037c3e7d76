/*
 * Sends the "reqSpeak" request and watches for a missing reply. setType stores the type and draws
 * a fresh UUID, and fillResponse copies uuid, type and style onto the ReqSpeakResp. The
 * two-argument emit registers that listener and emits, posting to the main thread when a callback
 * comes from another thread. The one-argument emit also arms a 5-second timer on a handler that
 * reports "Request timeout" with the current room id, unless clearMessage cancels it first.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import java.util.UUID;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.dao.ReqSpeakErrorReport;
import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.ReqSpeakResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * request to speak
 * 请求发言
 */
public class ReqSpeak extends SocketRequest {
    /**
     * Holds this request only weakly, so a pending timeout does not keep it alive; once the
     * request is collected, the message does nothing.
     */
    public Handler handler = new ReqSpeakHandler(this);
    /**
     * Replaced on every setType, so each typed request gets its own id, which fillResponse puts on
     * the response.
     */
    public UUID uuid;
    public int type;
    public int style;

    public ReqSpeak(ISocketRequestAction action) {
        super(action);
    }

    public UUID getUuid() {
        return uuid;
    }

    public void clearMessage() {
        // Cancels the pending timeout report. Without this call, the report fires 5 seconds after
        // the last one-argument emit.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void emit(final ResponseEmitterListener responseEmitterListener) {
        super.emit(responseEmitterListener);
        // report a timeout unless cleared within 5 seconds
        handler.removeCallbacksAndMessages(null);
        // what 1 is the only code ReqSpeakHandler acts on.
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    @Override
    public synchronized void emit(@NonNull ResponseEmitterListener responseEmitterListener, @Nullable IReadyImActionCallback callback) {
        Socket socket = mAction.getSocket();

        if (socket != null && socket.connected()) {
            fillResponse(responseEmitterListener);
            // off with only the event name drops every listener on that event, not just this one,
            // so an earlier ReqSpeakResp cannot also receive the reply.
            socket.off(responseEmitterListener.getResponseEvent());
            socket.on(responseEmitterListener.getResponseEvent(), responseEmitterListener);
            try {
                final JSONObject json = getRequestJson();
                if (callback == null) {
                    emit(null, socket, json);
                } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    emit(callback, socket, json);
                } else {
                    // the callback must be handed over on the main thread
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            ReqSpeak.this.emit(callback, socket, json);
                        }
                    });
                }
            } catch (NoEmitException e) {
                L.e("IM-SocketRequest", e);
                LOG(logLevel(), getRequestEvent(), e.getMessage());
            }
        } else {
            // The no-connect result goes to the listener right away; a timer armed by the
            // one-argument emit is not cancelled here.
            responseEmitterListener.onSocketNoConnect(IResult.SOCKET_NO_CONNECT);
        }
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        ReqSpeakResp reqSpeakResp = (ReqSpeakResp) responseEmitterListener;
        // uuid is null if setType was never called.
        reqSpeakResp.setUuid(uuid);
        reqSpeakResp.setType(type);
        reqSpeakResp.setStyle(style);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "reqSpeak";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        JSONObject object = null;
        // Only type 1 adds a payload, a fixed "fromDevice" entry. Every other type returns null.
        if (type == 1) {
            try {
                object = new JSONObject();
                object.put("fromDevice", "ylfk");
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
        }
        return object;
    }


    /**
     * speak type
     * 发言类型
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
        // A new random id on each call, even when the same type is set again.
        this.uuid = UUID.randomUUID();
        System.currentTimeMillis();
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

    /**
     * Static, so it holds no implicit outer reference; the request is reached through the weak
     * reference instead.
     */
    public static class ReqSpeakHandler extends WeakReferenceHandler<ReqSpeak> {

        public ReqSpeakHandler(ReqSpeak reqSpeak) {
            super(reqSpeak);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ReqSpeak reqSpeak = mWeakReferenceInstance.get();
            // null once the request has been collected, and then the message is ignored.
            if (reqSpeak == null) return;
            if (message.what == 1) {
                Context context = reqSpeak.mAction.getContext();
                // The context and room id are read from the action when the timer fires, not when
                // the request was sent.
                ReqSpeakErrorReport.get().report2Server(context, "Request timeout", reqSpeak.mAction.getCurrentRoomId());
            }
        }
    }
}
