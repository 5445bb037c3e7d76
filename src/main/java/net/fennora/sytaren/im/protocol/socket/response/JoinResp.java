package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

/**
 * Answer to the socket join with the connection token. The result alone goes to the callback, on
 * both the reply and the no-connection paths.
 */
public class JoinResp extends ResponseEmitterListener {

    public JoinResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "joinResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        mAction.onJoinResp(iResult);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onJoinResp(result);
    }
}
