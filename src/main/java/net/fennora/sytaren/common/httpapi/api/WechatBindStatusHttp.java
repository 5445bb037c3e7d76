package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.WechatBindStatusRequest;

/**
 * Asks which WeChat account is bound to the user; the caller reads the reply text as a
 * WechatBindStatusResponse.
 */
public class WechatBindStatusHttp extends HttpApiBase<WechatBindStatusRequest, Object> {

    @Override
    public String getApiName() {
        return "wechat-bind-status";
    }

    @Override
    public Class<Object> getClazz() {
        return Object.class;
    }
}
