/*
 * Uses the same API name and request type as GaoDeKeyBindingInfoHttp but declares
 * GaoDeKeyGetResponse as its result class, so the two share an endpoint and differ only in the
 * response type.
 */
package net.fennora.sytaren.common.httpapi.api;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.GaoDeKeyBindingInfoRequest;
import net.fennora.sytaren.common.httpapi.response.GaoDeKeyGetResponse;

public class GaoDeKeyGetHttp extends HttpApiBase<GaoDeKeyBindingInfoRequest, GaoDeKeyGetResponse> {
    @Override
    public String getApiName() {
        return "gaode-key-binding";
    }

    @Override
    public @Nullable Class<GaoDeKeyGetResponse> getClazz() {
        return GaoDeKeyGetResponse.class;
    }
}
