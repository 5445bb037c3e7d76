package net.fennora.sytaren.common.httpapi.response;

/**
 * AMap licence bound to a device: device id, licence id and licence type bits.
 */
public class AmapKeyDeviceInfo {
    private String device_id;
    private String license_id;
    private int gaode_license_type;

    public String getDevice_id() {
        return device_id;
    }

    public String getLicense_id() {
        return license_id;
    }

    public int getGaode_license_type() {
        return gaode_license_type;
    }
}
