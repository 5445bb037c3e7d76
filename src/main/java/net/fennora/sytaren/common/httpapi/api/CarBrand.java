package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.CarBrandRequest;
import net.fennora.sytaren.common.httpapi.response.CarBrandResponse;

/**
 * Fetches the car brand list.
 */
public class CarBrand extends HttpApiBase<CarBrandRequest, CarBrandResponse> {

    @Override
    public String getApiName() {
        return "car-brand";
    }

    /**
     * The reply's context is the brand list itself (a JSON array), which the caller stores as
     * text; it is not mapped onto an object, so the listener gets null for it.
     */
    @Override
    public Class<CarBrandResponse> getClazz() {
        return null;
    }
}
