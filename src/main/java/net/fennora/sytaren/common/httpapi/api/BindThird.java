package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;

/**
 * Binds a phone number or third-party account to the user. Type 0 is a plain binding; any other
 * type binds over an account already bound elsewhere.
 */
public class BindThird extends HttpApiBase<BindThirdRequest, BindThirdResponse> {

    private final int type;

    public BindThird(int type) {
        this.type = type;
    }

    @Override
    public String getApiName() {
        return type == 0 ? "bind-third" : "cover-bind-third";
    }

    @Override
    public Class<BindThirdResponse> getClazz() {
        return BindThirdResponse.class;
    }
}
