/*
 * A mutable request body holding a device uuid and mac string on top of BaseRequest; the
 * constructor sets both, and the setters can replace either one.
 */
package net.fennora.sytaren.ble.httpapi.request;

import net.fennora.sytaren.common.httpapi.request.BaseRequest;

public class HudRequest extends BaseRequest {

    private String uuid;
    private String mac;

    public HudRequest(String uuid, String mac) {
        this.uuid = uuid;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
