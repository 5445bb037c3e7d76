package net.fennora.sytaren.common.httpapi.request;

/**
 * Push token of this phone.
 */
public class DeviceTokenRequest extends BaseRequest {
    private String device_token;
    private String device_type;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
