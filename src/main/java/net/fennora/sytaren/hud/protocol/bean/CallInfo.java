package net.fennora.sytaren.hud.protocol.bean;

/**
 * A phone call shown on the HUD: its state (32 ringing, 33 ended) and the number or name.
 */
public class CallInfo {
    public int state;
    public String content;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
