package net.fennora.sytaren.common.httpapi.model;

/**
 * One purchase order of the device.
 */
public class OrederListModel {
    public int id;
    public int function_id;
    public String platform;
    public String platform_order_id;
    public String renew_date;
    public String product_id;
}
