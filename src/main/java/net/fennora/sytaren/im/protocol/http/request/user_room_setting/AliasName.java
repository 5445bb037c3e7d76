package net.fennora.sytaren.im.protocol.http.request.user_room_setting;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user_room_setting.AliasNameResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置房间内昵称
 * userRoomSetting/aliasName/{roomId}
 */
public class AliasName extends HttpRequest {

    public String roomId;
    public String aliasName;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("userRoomSetting/aliasName/%s", roomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
        AliasNameResp resp = (AliasNameResp) response;
        resp.setRoomId(roomId);
        resp.setAliasName(aliasName);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            // A null name is sent as "" so the key is always present.
            return new JSONObject().put("aliasName", TextUtils.isEmpty(aliasName) ? "" : aliasName);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
