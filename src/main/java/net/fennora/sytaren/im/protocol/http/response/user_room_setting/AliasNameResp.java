package net.fennora.sytaren.im.protocol.http.response.user_room_setting;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * The body is ignored; roomId and the requested alias name come from the setters.
 */
public class AliasNameResp extends HttpResponse {

    public String roomId;
    public String aliasName;

    public AliasNameResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserRoomSettingAliasNameResp(iResult, roomId, aliasName);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        mCallback.onHttpUserRoomSettingAliasNameResp(iResult, roomId, aliasName);
    }
}
