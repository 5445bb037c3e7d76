package net.fennora.sytaren.common.httpapi.model;

/**
 * A function right of the device: id, code, binding status and the date it expires.
 */
public class AcquireRightModel {
    public int function_id;
    public String function_code;
    public int binding_status;
    public String expired_date;
}
