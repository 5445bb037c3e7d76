package net.fennora.sytaren.common.httpapi.response;

/**
 * Binding status of the AMap licence and how many bindings remain.
 */
public class GaoDeBindingInfoResponse {
    private int bind_status;
    private int available_count;

    public int getBind_status() {
        return bind_status;
    }

    public int getAvailable_count() {
        return available_count;
    }
}
