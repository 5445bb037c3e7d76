package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONObject;

public class StopSpeakResp extends ResponseEmitterListener {

    public StopSpeakResp(SocketResponseCallback action) {
        super(action);
    }

    /**
     * Like the speak request answers, this listener stays registered for the whole session: it is
     * bound once the socket has joined. Only the first argument is read, and it must be a
     * JSONObject. A null first argument drops the reply with no callback.
     */
    @Override
    public void call(Object... args) {
        Object payload = args[0];
        if (payload != null) {
            JSONObject result = (JSONObject) payload;
            LOG(logLevel(), getResponseEvent(), result);
            IResult iResult = IMUtil.parseResult(result);
            onResponse(iResult, result);
        }
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "stopSpeakResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        mAction.onStopSpeakResp(iResult);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onStopSpeakResp(result);
    }
}
