/*
 * Attaches to a WPA or WPA2 network on systems older than Q through the WifiConfiguration API: any
 * saved entry for the SSID is removed, a new one is added, the current link is dropped, and the
 * new entry is enabled and reconnected. The outcome is only logged; the caller gets no result.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;

public class WifiNetworkOwnerBelowQ {

    public final WifiManager mWifiManager;

    public WifiNetworkOwnerBelowQ(){
        mWifiManager = (WifiManager) MainApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 通过 WifiConfiguration 连接指定的 wifi
     * @param ssid wifi-name
     * @param password wifi-password
     */
    public void requestWifiConnection(String ssid, String password) {
        // SSID and key are wrapped in double quotes, as WifiConfiguration expects for ASCII
        // values; TKIP and CCMP ciphers and the WPA and RSN protocols are all allowed, so both WPA
        // and WPA2 access points match.
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + ssid + "\"";
        conf.preSharedKey = "\"" + password + "\"";
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        // Old entries are removed first, so addNetwork does not leave two configurations for the
        // same SSID.
        removeExistingNetwork(ssid);
        int netId = mWifiManager.addNetwork(conf);
        // -1 means addNetwork refused the configuration; nothing else is changed in that case.
        if (netId == -1) {
            L.d("WifiNetworkOwnerBelowQ", "addNetwork failed");
            return;
        }
        // Disconnecting before enableNetwork with disableOthers true steers the device to the new
        // entry, and reconnect starts the association.
        mWifiManager.disconnect();
        boolean enabled = mWifiManager.enableNetwork(netId, true);
        boolean reconnected = mWifiManager.reconnect();
        L.d("WifiNetworkOwnerBelowQ", "enableNetwork: " + enabled + ", reconnect: " + reconnected);
    }

    public final void removeExistingNetwork(String ssid) {
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                // Configured SSIDs are stored quoted, so the argument is quoted before comparing;
                // each match is removed and the configuration saved.
                if (configuredNetwork.SSID != null && configuredNetwork.SSID.equals("\"" + ssid + "\"")) {
                    mWifiManager.removeNetwork(configuredNetwork.networkId);
                    mWifiManager.saveConfiguration();
                }
            }
        }
    }

    /**
     * Returns false when Wi-Fi is off or no connection info exists; otherwise compares the current
     * SSID with the quoted argument.
     */
    public boolean isConnectedTo(String ssid) {
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String connectedSSID = wifiInfo.getSSID();
                return connectedSSID != null && connectedSSID.equals("\"" + ssid + "\"");
            }
        }
        return false;
    }

}
