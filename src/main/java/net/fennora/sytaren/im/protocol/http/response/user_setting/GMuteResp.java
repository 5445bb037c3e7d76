package net.fennora.sytaren.im.protocol.http.response.user_setting;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * The body is ignored; the requested mute state comes from the setter.
 */
public class GMuteResp extends HttpResponse {

    public boolean gMute;

    public GMuteResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setGMute(boolean gMute) {
        this.gMute = gMute;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserSettingGMuteResp(iResult, gMute);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        mCallback.onHttpUserSettingGMuteResp(iResult, gMute);
    }
}
