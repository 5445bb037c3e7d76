package net.fennora.sytaren.hud.protocol.bean;

/**
 * Handshake answer of the outer (0x58) protocol: key, uuid, password, flavor number, MTU; the channel is looked up from the key.
 */
public class BleHandShakeOuterResponse extends BleHandShakeResponse {
    public int flavor;
    public String channel;

    public BleHandShakeOuterResponse(int responseHead) {
        super(responseHead);
    }

    public int getFlavor() {
        return flavor;
    }

    public void setFlavor(int flavor) {
        this.flavor = flavor;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
