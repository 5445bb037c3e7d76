package net.fennora.sytaren.im.protocol.http.request.user_setting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user_setting.AllowInvitedByStrangerResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否允许陌生人邀请进房间
 * userSetting/allowInvitedByStranger
 */
public class AllowInvitedByStranger extends HttpRequest {

    public boolean gAllowToBeInvitedByStranger;

    @NonNull
    @Override
    public String getParams() {
        return "userSetting/allowInvitedByStranger";
    }

    @Override
    public void fillResponse(HttpResponse response) {
        AllowInvitedByStrangerResp resp = (AllowInvitedByStrangerResp) response;
        resp.setGAllowToBeInvitedByStranger(gAllowToBeInvitedByStranger);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            return new JSONObject().put("gAllowToBeInvitedByStranger", gAllowToBeInvitedByStranger);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setGAllowToBeInvitedByStranger(boolean gAllowToBeInvitedByStranger) {
        this.gAllowToBeInvitedByStranger = gAllowToBeInvitedByStranger;
    }
}
