package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.UserPayFunctionRequest;
import net.fennora.sytaren.common.httpapi.response.UserPayFunctionResponse;

/**
 * Asks whether a paid function is paid for.
 */
public class UserPayFunction extends HttpApiBase<UserPayFunctionRequest, UserPayFunctionResponse> {

    @Override
    public String getApiName() {
        return "user-pay-function";
    }

    @Override
    public Class<UserPayFunctionResponse> getClazz() {
        return UserPayFunctionResponse.class;
    }
}
