package net.fennora.sytaren.hud.protocol.bean;

/**
 * The phone hotspot the HUD should join.
 */
public class PhoneApInfo {
    public String ssid;
    public String password;
    public String security;
    public String ip;
    public String frequency;

    public PhoneApInfo(String ssid, String password, String security, String ip) {
        this(ssid, password, security, ip, null);
    }

    public PhoneApInfo(String ssid, String password, String security, String ip, String frequency) {
        this.ssid = ssid;
        this.password = password;
        this.security = security;
        this.ip = ip;
        this.frequency = frequency;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
