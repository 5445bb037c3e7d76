package net.fennora.sytaren.common.httpapi.model;

/**
 * A function the device supports, with its binding status.
 */
public class GetDeviceFunctionModel {
    public String function_id;
    public String function_code;
    public String biding_status;
}
