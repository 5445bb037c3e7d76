package net.fennora.sytaren.hud.protocol.bean;

/**
 * Handshake answer of the inner (0x59) protocol: channel number, uuid, password, functions, SDK and Wi-Fi flags, flavor and the car.
 */
public class BleHandShakeInnerResponse extends BleHandShakeResponse {
    public int channel;
    public String flavor;

    public BleHandShakeInnerResponse(int responseHead) {
        super(responseHead);
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }
}
