package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.FeedBackConfigResponse;

/**
 * Sends feedback, or fetches the choices of the feedback form.
 */
public class FeedBackHttp extends HttpApiBase<Object, FeedBackConfigResponse> {

    @Override
    public String getApiName() {
        return "feedback";
    }

    @Override
    public Class<FeedBackConfigResponse> getClazz() {
        return FeedBackConfigResponse.class;
    }
}
