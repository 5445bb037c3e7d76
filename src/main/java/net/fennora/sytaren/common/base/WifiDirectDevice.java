package net.fennora.sytaren.common.base;

import android.net.wifi.p2p.WifiP2pDevice;

import androidx.annotation.Nullable;

/**
 * A Wi-Fi Direct peer in the scanner's list: its address (id), name, the P2P device and when it was last the
 * saved connect target (time, for sorting).
 */
public class WifiDirectDevice {
    private String id;
    private String name;
    private long time;
    @Nullable
    private WifiP2pDevice wifiP2pDevice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Nullable
    public WifiP2pDevice getWifiP2pDevice() {
        return wifiP2pDevice;
    }

    public void setWifiP2pDevice(@Nullable WifiP2pDevice wifiP2pDevice) {
        this.wifiP2pDevice = wifiP2pDevice;
    }

    @Override
    public String toString() {
        return "WifiDirectDevice{" + name + ", " + id + "}";
    }
}
