/*
 * Carries a connection error as an integer code and a message, with getters and setters over the
 * public fields.
 */
package net.fennora.sytaren.common.eventbus;

public class EventConnectError {
    public int code;
    public String message;

    public EventConnectError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
