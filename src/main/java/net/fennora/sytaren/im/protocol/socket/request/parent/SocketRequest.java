/*
 * Provides the shared send path for socket requests: a subclass supplies the event name and the
 * payload, and emit binds them to the socket from ISocketRequestAction. The order is fillResponse,
 * then re-registering the listener, then building the JSON, then sending. When a callback exists
 * and the caller is off the main thread, onReady and the send are posted to the main thread. A
 * disconnected socket reports SOCKET_NO_CONNECT to the listener instead.
 */
package net.fennora.sytaren.im.protocol.socket.request.parent;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

/**
 * 用户请求的父类
 */
public abstract class SocketRequest {
    protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    protected ISocketRequestAction mAction;

    public SocketRequest(ISocketRequestAction mAction) {
        this.mAction = mAction;
    }

    protected static final String TAG = "IM-SocketRequest";

    /**
     * 获取请求事件
     */
    @Nullable
    public abstract String getRequestEvent();

    @Nullable
    public abstract JSONObject getRequestJson() throws NoEmitException;

    /**
     * Thrown by getRequestJson when a required field is missing; the emit paths catch it, log the
     * message and send nothing.
     */
    public static class NoEmitException extends Exception {
        public NoEmitException(String msg) {
            super(msg);
        }
    }

    public void checkRequestParams(String key, String value) throws NoEmitException {
        if (TextUtils.isEmpty(value)) {
            // e.g. key "roomId" with value "" on a "setNotice" request yields "setNotice request
            // params error roomId:".
            throw new NoEmitException(String.format("%s request params error %s:%s", getRequestEvent(), key, value));
        }
    }

    public static void LOG(int level, String tag, @Nullable JSONObject obj) {
        StringBuilder sb = new StringBuilder(tag).append(":");
        if (obj == null) {
            sb.append("{}");
        } else {
            sb.append(obj);
        }
        LogUtil.LOG(level, TAG, sb.toString());
    }

    public static void LOG(int level, String tag, String msg) {
        StringBuilder sb = new StringBuilder(tag).append(":").append(msg);
        LogUtil.LOG(level, TAG, sb.toString());
    }

    /**
     * 日志级别
     */
    public int logLevel() {
        return 3;
    }

    /**
     * onReady在主线程回调
     */
    public void onReady(IReadyImActionCallback callback) throws RemoteException {
    }

    /**
     * The order inside is fixed: onReady, then logging, then the socket send. A RemoteException
     * from onReady is logged and the request still goes out.
     */
    public final void emit(@Nullable IReadyImActionCallback callback,
                           @NonNull Socket socket,
                           @Nullable JSONObject json) {
        if (callback != null) {
            try {
                onReady(callback);
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
        LOG(logLevel(), getRequestEvent(), json);
        if (json == null) {
            socket.emit(getRequestEvent());
        } else {
            socket.emit(getRequestEvent(), json);
        }
    }

    /**
     * 注册响应监听并发送请求
     *
     * @param listener response
     */
    public void emit(@NonNull ResponseEmitterListener listener) {
        emit(listener, null);
    }

    /**
     * 注册响应监听并发送请求
     *
     * @param listener response
     */
    public synchronized void emit(@NonNull ResponseEmitterListener listener, @Nullable IReadyImActionCallback callback) {
        Socket socket = mAction.getSocket();
        if (socket != null && socket.connected()) {
            // fillListener
            this.fillResponse(listener);
            // On listener
            socket.off(listener.getResponseEvent(), listener);
            socket.on(listener.getResponseEvent(), listener);
            try {
                // The JSON is built on the calling thread before anything is posted, so field
                // assignments made after this point don't reach the payload.
                final JSONObject json = getRequestJson();
                if (callback == null) {
                    emit(null, socket, json);
                } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    emit(callback, socket, json);
                } else {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            emit(callback, socket, json);
                        }
                    });
                }
            } catch (NoEmitException e) {
                L.e("IM-SocketRequest", e);
                LOG(logLevel(), getRequestEvent(), e.getMessage());
            }
        } else {
            listener.onSocketNoConnect(IResult.SOCKET_NO_CONNECT);
        }
    }

    /**
     * The default does nothing; subclasses that override it cast the listener to their own
     * response type.
     */
    public void fillResponse(ResponseEmitterListener listener) {
    }
}
