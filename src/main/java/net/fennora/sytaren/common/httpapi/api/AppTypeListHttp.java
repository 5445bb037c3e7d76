package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.CategoryRequest;
import net.fennora.sytaren.common.httpapi.response.WhiteAndBlackAppListResponse;

/**
 * Lists the apps of one category (map, music, ...) known to the server.
 */
public class AppTypeListHttp extends HttpApiBase<CategoryRequest, WhiteAndBlackAppListResponse> {

    @Override
    public String getApiName() {
        return "app-type-list";
    }

    @Override
    public Class<WhiteAndBlackAppListResponse> getClazz() {
        return WhiteAndBlackAppListResponse.class;
    }
}
