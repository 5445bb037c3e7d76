/*
 * Copies code and message from an IErrorEvent into a plain holder whose toString renders both.
 */
package net.fennora.sytaren.common.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.IErrorEvent;

public class ErrorEvent {
    public int code;

    public String message;

    /**
     * A null argument leaves code at 0 and message null.
     */
    public ErrorEvent(@Nullable IErrorEvent errorEvent) {
        if (errorEvent != null) {
            this.code = errorEvent.code;
            this.message = errorEvent.message;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
