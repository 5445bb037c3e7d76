/*
 * Declares an endpoint for HttpApiBase. getApiName supplies the API name the base class uses, and
 * getClazz names the response class for results. Building and sending the typed request is left
 * entirely to the base class.
 */
package net.fennora.sytaren.common.httpapi.api;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.GaoDeBindingInfoRequest;
import net.fennora.sytaren.common.httpapi.response.GaoDeBindingInfoResponse;

public class GaoDeBindingInfoHttp extends HttpApiBase<GaoDeBindingInfoRequest, GaoDeBindingInfoResponse> {

    @Override
    public String getApiName() {
        return "moto-gaode-binding-info";
    }

    @Override
    public @Nullable Class<GaoDeBindingInfoResponse> getClazz() {
        return GaoDeBindingInfoResponse.class;
    }
}
