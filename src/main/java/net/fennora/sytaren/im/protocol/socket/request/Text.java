/*
 * Sends a chat message as the "text" event, reading its type and data from an ITalkieMessage.
 * fillResponse passes that same message to the TextResp listener so the response handler has it.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.TextResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Text extends SocketRequest {
    public Text(ISocketRequestAction mAction) {
        super(mAction);
    }

    public ITalkieMessage message;

    public void setMessage(@Nullable ITalkieMessage message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "text";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // A null message and a message whose data is null or empty are both refused before any
        // JSON is built.
        if(message == null || TextUtils.isEmpty(message.getData())) {
            throw new NoEmitException("text is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            // The payload carries only type and data; no room id or other routing field is added
            // here.
            object.put("type", message.getType());
            object.put("data", message.getData());
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }

    @Override
    public void fillResponse(ResponseEmitterListener listener) {
        // Requires that emit was given a TextResp; any other listener type throws
        // ClassCastException.
        TextResp resp = (TextResp) listener;
        resp.setMessage(message);
    }
}
