package net.fennora.sytaren.hud.protocol.bean;

/**
 * Which phone notifications the HUD wants: SMS, calls, social apps and the rest.
 */
public class AppMessageConfig {
    public boolean sms;
    public boolean call;
    public boolean social;
    public boolean other;

    public AppMessageConfig(boolean sms, boolean call, boolean social, boolean other) {
        this.sms = sms;
        this.call = call;
        this.social = social;
        this.other = other;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public boolean isSocial() {
        return social;
    }

    public void setSocial(boolean social) {
        this.social = social;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
