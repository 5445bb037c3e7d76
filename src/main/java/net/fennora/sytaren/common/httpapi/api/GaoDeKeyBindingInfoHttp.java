/*
 * Pairs the key-binding API name with a typed request and response for HttpApiBase, which does the
 * sending. GaoDeKeyGetHttp uses the same API name and request type and declares a different
 * response class.
 */
package net.fennora.sytaren.common.httpapi.api;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.GaoDeKeyBindingInfoRequest;
import net.fennora.sytaren.common.httpapi.response.GaoDeKeyBindingInfoResponse;

public class GaoDeKeyBindingInfoHttp extends HttpApiBase<GaoDeKeyBindingInfoRequest, GaoDeKeyBindingInfoResponse> {
    @Override
    public String getApiName() {
        return "gaode-key-binding";
    }

    @Override
    public @Nullable Class<GaoDeKeyBindingInfoResponse> getClazz() {
        return GaoDeKeyBindingInfoResponse.class;
    }
}
