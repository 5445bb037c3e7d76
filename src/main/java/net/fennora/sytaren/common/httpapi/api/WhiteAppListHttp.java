package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.WhiteAndBlackAppListResponse;

/**
 * Fetches the allowed and blocked apps.
 */
public class WhiteAppListHttp extends HttpApiBase<Object, WhiteAndBlackAppListResponse> {

    @Override
    public String getApiName() {
        return "white-app-list";
    }

    @Override
    public Class<WhiteAndBlackAppListResponse> getClazz() {
        return WhiteAndBlackAppListResponse.class;
    }
}
