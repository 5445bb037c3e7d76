package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.httpapi.response.LoginResponse;

/**
 * Logs in and uploads the data kept while logged out.
 */
public class Login extends HttpApiBase<LoginRequest, LoginResponse> {

    @Override
    public String getApiName() {
        return "login";
    }

    @Override
    public Class<LoginResponse> getClazz() {
        return LoginResponse.class;
    }
}
