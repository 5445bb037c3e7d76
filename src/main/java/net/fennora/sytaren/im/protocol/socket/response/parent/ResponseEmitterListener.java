/*
 * A base class for socket.io listeners that each handle one reply. When its event arrives, it
 * first unregisters itself from the callback's socket for that event. It then logs the JSON
 * payload at logLevel(), parses it into an IResult with IMUtil, and passes both to the subclass's
 * onResponse. Subclasses supply the event name and the handlers.
 */
package net.fennora.sytaren.im.protocol.socket.response.parent;

import android.util.Log;

import androidx.annotation.Nullable;

import io.socket.emitter.Emitter;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public abstract class ResponseEmitterListener implements Emitter.Listener {

    protected static final String TAG = "IM-SocketResponse";
    protected SocketResponseCallback mAction;

    public ResponseEmitterListener(SocketResponseCallback action) {
        mAction = action;
    }


    public void LOG(int logLevel, String event, @Nullable JSONObject obj) {
        LogUtil.LOG(logLevel, TAG, event + ":" + (obj == null ? "" : obj));
    }


    public int logLevel() {
        return Log.DEBUG;
    }


    @Override
    public void call(Object... args) {
        if (mAction.getSocket() != null) {
            // Unregistering before any handling means each registration delivers at most one
            // response.
            mAction.getSocket().off(getResponseEvent(), this);
        }
        // The payload must be a JSONObject. A null payload is dropped without calling onResponse.
        JSONObject response = (JSONObject) args[0];
        if (response != null) {
            LOG(logLevel(), getResponseEvent(), response);
            IResult result = IMUtil.parseResult(response);
            onResponse(result, response);
        }
    }

    /**
     * 回调的响应方法
     * @return 返回监听事件event
     */
    @Nullable
    public abstract String getResponseEvent();

    /**
     * 回调的响应方法，返回json
     * @param result json 转化bean
     */
    public abstract void onResponse(IResult result, JSONObject response);


    /**
     * socket 连接失败提示
     * @param result 结果
     */
    public abstract void onSocketNoConnect(IResult result);
}
