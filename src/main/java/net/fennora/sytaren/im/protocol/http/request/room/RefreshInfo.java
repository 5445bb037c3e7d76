/*
 * Requests the same room/info path and struct body as Info, but passes only struct to
 * RefreshInfoResp and logs at VERBOSE. struct starts at 1, and setStruct stores any int without a
 * range check.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.RefreshInfoResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/info/{roomId}
 */
public class RefreshInfo extends HttpRequest {

    public int struct;
    public String roomId;

    {
        // 默认简略
        struct = 1;
    }

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        RefreshInfoResp refreshInfoResp = (RefreshInfoResp) HttpResponse;
        refreshInfoResp.setStruct(struct);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        // The path is the same as Info's, so the two differ only in which response class
        // fillResponse fills, in the refresh flag and in log level.
        return String.format("room/info/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        try {
            return new JSONObject().put("struct", struct);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
        }
        return null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStruct(int Struct) {
        this.struct = Struct;
    }

    @Override
    public int logLevel() {
        return Log.VERBOSE;
    }
}
