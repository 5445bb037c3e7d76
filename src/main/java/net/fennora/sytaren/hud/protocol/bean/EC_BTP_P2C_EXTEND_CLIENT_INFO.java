package net.fennora.sytaren.hud.protocol.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's client info for the HUD over Bluetooth: its name and network interfaces.
 */
public class EC_BTP_P2C_EXTEND_CLIENT_INFO {
    public String phoneName;
    public List<ClientNetInfo> clientNetInfos = new ArrayList<>();

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public List<ClientNetInfo> getClientNetInfos() {
        return clientNetInfos;
    }

    public void setClientNetInfos(List<ClientNetInfo> clientNetInfos) {
        this.clientNetInfos = clientNetInfos;
    }

    /**
     * One network interface: its IPv4 address and mask.
     */
    public static class ClientNetInfo {
        public String name;
        public String addressIpV4;
        public String mask;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddressIpV4() {
            return addressIpV4;
        }

        public void setAddressIpV4(String addressIpV4) {
            this.addressIpV4 = addressIpV4;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }
    }
}
