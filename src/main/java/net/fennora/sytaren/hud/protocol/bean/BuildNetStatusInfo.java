package net.fennora.sytaren.hud.protocol.bean;

/**
 * Progress of building the network with the HUD.
 */
public class BuildNetStatusInfo {
    public int status;
    public int phoneApFrequency;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPhoneApFrequency() {
        return phoneApFrequency;
    }

    public void setPhoneApFrequency(int phoneApFrequency) {
        this.phoneApFrequency = phoneApFrequency;
    }
}
