package net.fennora.sytaren.bluetooth.constant;

import androidx.annotation.NonNull;

/**
 * Error codes of the BLE links (anything else is a GATT status).
 */
public final class Error {
    public static final int BLUETOOTH_DISABLE = -1001;
    public static final int ERROR_CONNECTING = -1002;
    public static final int ERROR_CONNECT_TIME_OUT = -1003;
    public static final int ERROR_GATT_NULL = -1004;
    public static final int ERROR_DISCOVER_SERVICE_TIME_OUT = -1005;
    public static final int ERROR_REGISTER_NOTIFY = -1006;

    private Error() {
    }

    @NonNull
    public static String getMessage(int code) {
        switch (code) {
            case BLUETOOTH_DISABLE:
                return "bluetooth disabled";
            case ERROR_CONNECTING:
                return "already connecting";
            case ERROR_CONNECT_TIME_OUT:
                return "connect time out";
            case ERROR_GATT_NULL:
                return "gatt is null";
            case ERROR_DISCOVER_SERVICE_TIME_OUT:
                return "discover service time out";
            case ERROR_REGISTER_NOTIFY:
                return "register notification failed";
            default:
                return "gatt status " + code;
        }
    }
}
