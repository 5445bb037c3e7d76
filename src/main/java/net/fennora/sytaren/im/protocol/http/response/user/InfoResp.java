/*
 * Turns a user-profile reply into a user object and passes it back with the room id and struct
 * value the caller set before the request. The whole data object is parsed as one user. Logging
 * goes through the formatted-JSON logger under the IM-HttpResponse tag.
 */
package net.fennora.sytaren.im.protocol.http.response.user;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public class InfoResp extends HttpResponse {

    public String roomId;
    public int struct;
    /**
     * Echoed to the callback only on success; the error path always reports false.
     */
    public boolean requestSpeakingInfo;

    public InfoResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void LOG(int retCode, String retMsg, JSONObject data) {
        LogUtil.LOG_FORMAT_JSON(retCode, "IM-HttpResponse", retMsg, data);
    }

    public void setRequestSpeakingInfo(boolean requestSpeakingInfo) {
        this.requestSpeakingInfo = requestSpeakingInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserInfoResp(iResult, roomId, struct, null, false);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        IUser user = null;
        // Without data the user stays null, but the real result and requestSpeakingInfo are still
        // reported.
        if (data != null) {
            user = IMUtil.parseHttpUser(data, true, false);
        }

        mCallback.onHttpUserInfoResp(iResult, roomId, struct, user, requestSpeakingInfo);
    }
}
