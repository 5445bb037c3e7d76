package net.fennora.sytaren.im.protocol.http.response.user_setting;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * The body is ignored; the requested setting comes from the setter.
 */
public class AllowInvitedByStrangerResp extends HttpResponse {

    public boolean gAllowToBeInvitedByStranger;

    public AllowInvitedByStrangerResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setGAllowToBeInvitedByStranger(boolean gAllowToBeInvitedByStranger) {
        this.gAllowToBeInvitedByStranger = gAllowToBeInvitedByStranger;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserSettingGAllowToBeInvitedByStrangerResp(iResult, gAllowToBeInvitedByStranger);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        mCallback.onHttpUserSettingGAllowToBeInvitedByStrangerResp(iResult, gAllowToBeInvitedByStranger);
    }
}
