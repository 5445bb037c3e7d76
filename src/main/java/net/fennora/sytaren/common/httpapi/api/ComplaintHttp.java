package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.ComplaintRequest;

/**
 * Sends a talkie complaint with its photos (see postFormData).
 */
public class ComplaintHttp extends HttpApiBase<ComplaintRequest, Object> {

    @Override
    public String getApiName() {
        return "complaint";
    }

    @Override
    public Class<Object> getClazz() {
        return Object.class;
    }
}
