/*
 * Handles the reply to a speak request tagged with a UUID. The UUID, type and style are stored
 * through setters before the reply arrives. call forwards non-null payloads to onResponse, which
 * passes "timeLength" and the stored values to the callback. The UUID is cleared after each
 * callback, on both the reply and no-connection paths, so each setUuid covers one reply only. Type
 * and style are kept.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import java.util.UUID;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSpeakResp extends ResponseEmitterListener {

    public UUID uuid;
    public int type;
    public int style;

    public ReqSpeakResp(SocketResponseCallback action) {
        super(action);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void LOG(int logLevel, @NonNull String logType, JSONObject object) {
        try {
            // The UUID is written into the reply object itself, so onResponse later receives the
            // same object with this extra "uuid" key.
            if (object != null && uuid != null) {
                object.put("uuid", uuid);
            }
        } catch (JSONException e) {
            // A failed put is only logged; the parent logging below still runs.
            L.e("IM-SocketResponse", e);
        }
        super.LOG(logLevel, logType, object);
    }

    @Override
    public void call(Object... args) {
        Object payload = args[0];
        if (payload != null) {
            JSONObject result = (JSONObject) payload;
            // Logging runs before onResponse, so uuid is still set when it is added to the logged
            // object.
            LOG(logLevel(), getResponseEvent(), result);
            IResult iResult = IMUtil.parseResult(result);
            onResponse(iResult, result);
        }
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "reqSpeakResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        int timeLength = IMUtil.parseInt(object, "timeLength");
        mAction.onReqSpeakResp(iResult, timeLength, uuid, type, style);
        // Cleared after the callback, so a later reply without a new setUuid reports a null uuid.
        uuid = null;
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        // -1 means no time length was received because the socket was not connected.
        mAction.onReqSpeakResp(result, -1, uuid, type, style);
        uuid = null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
