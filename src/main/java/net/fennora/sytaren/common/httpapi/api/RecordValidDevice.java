package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.RecordValidDeviceResponse;

/**
 * Records this phone as a device able to run the virtual machine.
 */
public class RecordValidDevice extends HttpApiBase<Object, RecordValidDeviceResponse> {

    @Override
    public String getApiName() {
        return "record-valid-device";
    }

    @Override
    public Class<RecordValidDeviceResponse> getClazz() {
        return RecordValidDeviceResponse.class;
    }
}
