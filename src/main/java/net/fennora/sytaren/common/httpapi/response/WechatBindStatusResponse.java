package net.fennora.sytaren.common.httpapi.response;

import com.google.gson.JsonObject;

/**
 * WeChat account bound to the user, if any.
 */
public class WechatBindStatusResponse extends BaseResponse {
    private JsonObject user_info;

    public JsonObject getUser_info() {
        return user_info;
    }
}
