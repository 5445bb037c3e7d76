/*
 * Handles the reply to an owner's speak request. call skips null payloads, logs the JSON, parses
 * it into an IResult and forwards it to onResponse. onResponse reads "timeLength" and passes it on
 * with the type and style set beforehand through the setters. With no connection, the length is
 * reported as -1.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONObject;

public class ReqOwnerSpeakResp extends ResponseEmitterListener {

    public int type;
    public int style;

    public ReqOwnerSpeakResp(SocketResponseCallback action) {
        super(action);
    }

    @Override
    public void call(Object... args) {
        // Only the first event argument is read. If it is null, the reply is dropped and no
        // callback runs. If it is not a JSONObject, the cast below throws ClassCastException.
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
        return "reqOwnerSpeakResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        int timeLength = IMUtil.parseInt(object, "timeLength");
        mAction.onReqOwnerSpeakResp(iResult, timeLength, type, style);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        // -1 marks the absent length, while type and style are still echoed back.
        mAction.onReqOwnerSpeakResp(result, -1, type, style);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
