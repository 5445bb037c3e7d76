package net.fennora.sytaren.config.http;

import com.google.gson.annotations.SerializedName;

/**
 * The payload of a key dispatch request: the user's key and the app and device asking with it.
 */
public class SdkDispatcherRequest {
    @SerializedName("key")
    private final String key;
    @SerializedName("packageName")
    private final String packageName;
    @SerializedName("deviceId")
    private final String deviceId;

    public SdkDispatcherRequest(String key, String packageName, String deviceId) {
        this.key = key;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }

    public String getKey() {
        return key;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
