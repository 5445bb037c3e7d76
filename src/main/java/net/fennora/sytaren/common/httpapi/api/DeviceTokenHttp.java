package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.DeviceTokenRequest;

/**
 * Sends the push token of this phone.
 */
public class DeviceTokenHttp extends HttpApiBase<DeviceTokenRequest, Object> {

    @Override
    public String getApiName() {
        return "device-token";
    }

    @Override
    public Class<Object> getClazz() {
        return Object.class;
    }
}
