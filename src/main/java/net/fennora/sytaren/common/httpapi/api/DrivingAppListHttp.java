package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.DrivingAppListResponse;

/**
 * Fetches the apps allowed while driving.
 */
public class DrivingAppListHttp extends HttpApiBase<Object, DrivingAppListResponse> {

    @Override
    public String getApiName() {
        return "driving-app-list";
    }

    @Override
    public Class<DrivingAppListResponse> getClazz() {
        return DrivingAppListResponse.class;
    }
}
