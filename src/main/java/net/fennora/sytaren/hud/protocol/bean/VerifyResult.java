package net.fennora.sytaren.hud.protocol.bean;

/**
 * The result of the HUD licence check sent back to it: licence flag and message.
 */
public class VerifyResult {
    public byte license;
    public String msg;

    public byte getLicense() {
        return license;
    }

    public void setLicense(byte license) {
        this.license = license;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
