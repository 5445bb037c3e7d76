package net.fennora.sytaren.common.httpapi.model;

/**
 * A purchase to record on the server.
 */
public class RecordOrderModel {
    public String function_code;
    public String platform;
    public String platform_order_no;
    public String product_id;
    public String renew_time;
    public String time_unit;
}
