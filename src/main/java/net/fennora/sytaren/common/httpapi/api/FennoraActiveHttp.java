package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.FennoraActiveRequest;

/**
 * Activation by phone: status, captcha and login.
 */
public class FennoraActiveHttp extends HttpApiBase<FennoraActiveRequest, Object> {

    @Override
    public String getApiName() {
        return "fennora-active";
    }

    @Override
    public Class<Object> getClazz() {
        return Object.class;
    }
}
