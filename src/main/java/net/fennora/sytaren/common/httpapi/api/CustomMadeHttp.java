package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.CustomMadeRequest;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;

/**
 * Fetches the customisation of this channel.
 */
public class CustomMadeHttp extends HttpApiBase<CustomMadeRequest, CustomMadeResponse> {

    @Override
    public String getApiName() {
        return "custom-made";
    }

    @Override
    public Class<CustomMadeResponse> getClazz() {
        return CustomMadeResponse.class;
    }
}
