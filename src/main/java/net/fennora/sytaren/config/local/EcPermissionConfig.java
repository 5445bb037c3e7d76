package net.fennora.sytaren.config.local;

import com.google.gson.annotations.SerializedName;

/**
 * One permission of a key config ("permissions"): the Android permission and whether the SDK must ask for it.
 */
public class EcPermissionConfig {
    @SerializedName("permission")
    private String permission;
    @SerializedName("required")
    private boolean required;

    public String getPermission() {
        return permission;
    }

    public boolean isRequired() {
        return required;
    }
}
