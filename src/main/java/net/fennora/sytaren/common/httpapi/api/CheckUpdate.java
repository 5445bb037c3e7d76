package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateResponse;

/**
 * Asks for a newer app version and the client settings.
 */
public class CheckUpdate extends HttpApiBase<Object, CheckUpdateResponse> {

    @Override
    public String getApiName() {
        return "check-update";
    }

    @Override
    public Class<CheckUpdateResponse> getClazz() {
        return CheckUpdateResponse.class;
    }
}
