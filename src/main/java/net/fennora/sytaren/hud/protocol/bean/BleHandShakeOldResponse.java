package net.fennora.sytaren.hud.protocol.bean;

/**
 * Handshake answer of the old (0x30) protocol, a JSON body.
 */
public class BleHandShakeOldResponse extends BleHandShakeResponse {

    public BleHandShakeOldResponse(int responseHead) {
        super(responseHead);
    }

    /**
     * Bit 2 of supportFunction: the HUD can build the network (hotspot) with the phone.
     */
    public boolean supportBuildNet() {
        return (supportFunction & 2) == 2;
    }
}
