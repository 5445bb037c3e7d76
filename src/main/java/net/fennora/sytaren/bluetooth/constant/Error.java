package net.fennora.sytaren.bluetooth.constant;

import androidx.annotation.NonNull;

/**
 * Errors of the BLE links that are not a GATT status.
 */
public enum Error {
    BLUETOOTH_DISABLE(-1001, "bluetooth disabled"),
    ERROR_CONNECTING(-1002, "already connecting"),
    ERROR_CONNECT_TIME_OUT(-1003, "connect time out"),
    ERROR_GATT_NULL(-1004, "gatt is null"),
    ERROR_DISCOVER_SERVICE_TIME_OUT(-1005, "discover service time out"),
    ERROR_REGISTER_NOTIFY(-1006, "register notification failed");

    public final int code;
    @NonNull
    public final String message;

    Error(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }
}
