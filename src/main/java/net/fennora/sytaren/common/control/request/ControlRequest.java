package net.fennora.sytaren.common.control.request;

import androidx.annotation.NonNull;

/**
 * A phone-controls-car request sent to the car as JSON: its request id and intent.
 */
public abstract class ControlRequest {
    public final String requestId;

    public ControlRequest(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    @NonNull
    public abstract String getIntent();

    @NonNull
    public abstract String toJson();
}
