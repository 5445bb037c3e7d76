/*
 * Completes a sent text message once the server replies. The ITalkieMessage set through setMessage
 * is updated in place. On a reply it gets the server "timestamp" and progress 100; without a
 * connection it gets progress 0. The same object is handed to the callback either way.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

public class TextResp extends ResponseEmitterListener {

    public ITalkieMessage message;

    public TextResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "textResp";
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject object) {
        // optLong yields 0 when the key is missing, so -1 remains only when the reply object
        // itself is null.
        long timestamp = -1;
        if (object != null) {
            timestamp = object.optLong("timestamp");
        }
        // A null message is not updated but still reaches the callback as null.
        if (message != null) {
            message.setTimestamp(timestamp);
            message.setProgress(100);
        }
        mAction.onTextResp(iResult, message);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        if (message != null) {
            message.setProgress(0);
        }
        mAction.onTextResp(result, message);
    }

    public void setMessage(ITalkieMessage message) {
        this.message = message;
    }
}
