/*
 * Plain holder of three UUID strings, serviceUUID, writeUUID and notifyUUID, each with a getter
 * and setter.
 */
package com.dalvero.custom.review.bean;

public class BleServiceBean {
    /**
     * Kept as text rather than java.util.UUID, so the setters accept any string, including
     * malformed ones or null.
     */
    private String serviceUUID;
    private String writeUUID;
    private String notifyUUID;


    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public String getWriteUUID() {
        return writeUUID;
    }

    public void setWriteUUID(String writeUUID) {
        this.writeUUID = writeUUID;
    }

    public String getNotifyUUID() {
        return notifyUUID;
    }

    public void setNotifyUUID(String notifyUUID) {
        this.notifyUUID = notifyUUID;
    }
}
