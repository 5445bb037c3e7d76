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

    @Override
    public Class<CarBrandResponse> getClazz() {
        return CarBrandResponse.class;
    }
}
