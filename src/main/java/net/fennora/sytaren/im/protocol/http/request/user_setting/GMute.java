package net.fennora.sytaren.im.protocol.http.request.user_setting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user_setting.GMuteResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局静音
 * userSetting/gMute
 */
public class GMute extends HttpRequest {

    public boolean gMute;

    @NonNull
    @Override
    public String getParams() {
        return "userSetting/gMute";
    }

    @Override
    public void fillResponse(HttpResponse response) {
        GMuteResp resp = (GMuteResp) response;
        resp.setGMute(gMute);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            return new JSONObject().put("gMute", gMute);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setGMute(boolean gMute) {
        this.gMute = gMute;
    }
}
