package net.fennora.sytaren.common.httpapi.response;

/**
 * Level the server gives the recorded device.
 */
public class RecordValidDeviceResponse extends BaseResponse {
    private int device_level;

    public int getDevice_level() {
        return device_level;
    }
}
