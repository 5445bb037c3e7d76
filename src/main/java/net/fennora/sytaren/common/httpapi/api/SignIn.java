package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.SignInRequest;
import net.fennora.sytaren.common.httpapi.response.SignInResponse;

/**
 * Daily sign-in.
 */
public class SignIn extends HttpApiBase<SignInRequest, SignInResponse> {

    @Override
    public String getApiName() {
        return "sign-in";
    }

    @Override
    public Class<SignInResponse> getClazz() {
        return SignInResponse.class;
    }
}
