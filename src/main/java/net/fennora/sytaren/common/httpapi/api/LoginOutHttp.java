package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.LoginOutReqeust;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;

/**
 * Logs out.
 */
public class LoginOutHttp extends HttpApiBase<LoginOutReqeust, CommonResponse> {

    @Override
    public String getApiName() {
        return "logout";
    }

    @Override
    public Class<CommonResponse> getClazz() {
        return CommonResponse.class;
    }
}
