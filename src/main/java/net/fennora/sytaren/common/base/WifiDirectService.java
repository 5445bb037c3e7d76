/*
 * Wraps Android's Wi-Fi P2P API in static helpers that connect to a peer, cancel a connect, leave
 * a group, and keep one peer MAC address in shared preferences. connectToDevice is the guarded
 * entry point: it backs off while the PXC car link is connecting, tryConnect then picks a path
 * from the peer's status, and connect builds the WifiP2pConfig and calls WifiP2pManager.connect.
 * Each operation takes the manager and channel from the WifiDirectScanner singleton. When either
 * is null, the operation logs and returns without calling the listener, so callers waiting on it
 * get no callback. Connection state lives in public static fields shared with other classes.
 */
package net.fennora.sytaren.common.base;

import android.content.Context;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class WifiDirectService {
    public static final boolean WIFI_DIRECT_ENABLE = true;
    public static final String SP_KEY_WIFI_DIRECT_USE = "WIFI_DIRECT_CONNECT_USE";
    public static boolean mDiscoverStateStopped = true;
    /**
     * Read by isPairing: while this is true, no address counts as pairing.
     */
    public static boolean mWifiDirectConnected = false;
    public static boolean mWifiDirectEnable = false;
    /**
     * Starts true. setAutoConnect changes it and logs the new value together with the caller's
     * from tag.
     */
    public static boolean mAutoConnect = true;
    public static boolean showWifiDirectDialog = false;
    public static String mConnectedName;

    public static void setAutoConnect(boolean enable, String from) {
        mAutoConnect = enable;
        L.c("WifiDirectService", "setAutoConnect:" + mAutoConnect + " from:" + from);
    }

    public static boolean isAutoConnect() {
        return mAutoConnect;
    }

    /**
     * When the PXC car connection is mid-connect, this clears WifiDirectHandler's auto-connect
     * state and drops that handler's delayed runnables. It then returns without calling the
     * listener, so no Wi-Fi Direct attempt overlaps it.
     */
    public static void connectToDevice(Context context, WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
        boolean connecting = PXCService.getInstance(context).getPXCForCar().isConnecting();
        if (connecting) {
            L.i("WifiDirectService", "pxc is connecting, skip connectToDevice");
            WifiDirectHandler.getInstance(context).resetAutoConnectState();
            WifiDirectHandler.getInstance(context).removeAllDelayRunnable();
            return;
        }

        WifiDirectScanner instance = WifiDirectScanner.getInstance(context);
        WifiP2pManager wifiP2pManager = instance.getWifiP2pManager();
        if (wifiP2pManager == null) {
            L.w("WifiDirectService", "wifi manager is null");
            return;
        }
        tryConnect(context, device, listener);
    }


    /**
     * Picks the connect path from device.status. An invited peer first has its pending invitation
     * cancelled. A connected peer is connected again only when it is group owner. Every other
     * status, including values outside the listed constants, goes straight to connect.
     */
    public static void tryConnect(Context context, WifiP2pDevice device, final WifiP2pManager.ActionListener listener) {
        WifiDirectScanner instance = WifiDirectScanner.getInstance(context);
        WifiP2pManager wifiP2pManager = instance.getWifiP2pManager();
        if (wifiP2pManager == null) {
            L.w("WifiDirectService", "wifi manager is null");
            return;
        }
        WifiP2pManager.Channel channel = instance.getChannel();
        if (channel == null) {
            L.w("WifiDirectService", "channel is null");
            return;
        }
        L.d("WifiDirectService", "tryConnect to " + device.deviceName + ",status:" + formatStatus(device.status));
        switch (device.status) {
            case WifiP2pDevice.INVITED:
                // cancel the pending invitation, then connect again
                wifiP2pManager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        L.d("WifiDirectService", " cancel connect success");
                        // After a successful cancel, the new connect runs 500 ms later on the
                        // shared CBThreadPoolExecutor, with the same device and listener.
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                            WifiDirectService.connect(context, device, listener);
                        }, 500);
                    }

                    @Override
                    public void onFailure(int reason) {
                        L.e("WifiDirectService", "cancelConnect onFailure :" + reason);
                        // A failed cancel skips the reconnect and passes the framework's reason
                        // code on to the listener.
                        if (listener != null) {
                            listener.onFailure(reason);
                        }
                    }
                });
                break;
            case WifiP2pDevice.CONNECTED:
                L.i("WifiDirectService", "device is connected, isGroupOwner:" + device.isGroupOwner());
                // A connected peer that is not group owner is reported as failure with reason 0
                // rather than reconnected. With no listener, this case is only logged.
                if (device.isGroupOwner()) {
                    connect(context, device, listener);
                } else {
                    if (listener != null) {
                        listener.onFailure(0);
                    } else {
                        L.e("WifiDirectService", " listener is null ");
                    }
                }
                break;
            case WifiP2pDevice.FAILED:
                connect(context, device, listener);
                break;
            case WifiP2pDevice.AVAILABLE:
                connect(context, device, listener);
                break;
            case WifiP2pDevice.UNAVAILABLE:
            default:
                connect(context, device, listener);
        }
    }

    /**
     * Builds the config from the peer's address, and the listener receives the framework's success
     * or failure for the request.
     */
    public static void connect(Context context, WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
        WifiDirectScanner instance = WifiDirectScanner.getInstance(context);
        WifiP2pManager wifiP2pManager = instance.getWifiP2pManager();
        if (wifiP2pManager == null) {
            L.w("WifiDirectService", "wifi manager is null");
            return;
        }
        WifiP2pManager.Channel channel = instance.getChannel();
        if (channel == null) {
            L.w("WifiDirectService", "channel is null");
            return;
        }

        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        // The group owner intent comes from the DebugManager override when it is enabled, and
        // otherwise is the framework's automatic value.
        if (DebugManager.get().enableChangeGroupOwnerIntent()) {
            config.groupOwnerIntent = DebugManager.get().getGroupOwnerIntent();
        } else {
            config.groupOwnerIntent = WifiP2pConfig.GROUP_OWNER_INTENT_AUTO;
        }
        // WPS setup is chosen in preference order PBC, KEYPAD, DISPLAY. For example, a peer that
        // supports keypad and display gets KEYPAD. A peer that supports none leaves config.wps at
        // its default.
        if (device.wpsPbcSupported()) {
            config.wps.setup = WpsInfo.PBC;
        } else if (device.wpsKeypadSupported()) {
            config.wps.setup = WpsInfo.KEYPAD;
        } else if (device.wpsDisplaySupported()) {
            config.wps.setup = WpsInfo.DISPLAY;
        } else {
            L.d("WifiDirectService", "not to set WpsInfo");
        }
        L.d("WifiDirectService", "connecting to " + device + "\nWifiP2pConfig:" + config);
        wifiP2pManager.connect(channel, config, listener);
    }


    /**
     * Cancels an ongoing connect negotiation on the shared channel. The result goes only to the
     * given listener, and the log line is written once the request is issued, not when it
     * completes.
     */
    public static void cancelConnect(Context context, WifiP2pManager.ActionListener listener) {
        WifiDirectScanner instance = WifiDirectScanner.getInstance(context);
        WifiP2pManager wifiP2pManager = instance.getWifiP2pManager();
        if (wifiP2pManager == null) {
            L.w("WifiDirectService", "wifi manager is null");
            return;
        }
        WifiP2pManager.Channel channel = instance.getChannel();
        if (channel == null) {
            L.w("WifiDirectService", "channel is null");
            return;
        }
        wifiP2pManager.cancelConnect(channel, listener);

        L.d("WifiDirectService", "cancelConnect");
    }

    /**
     * Leaves the current P2P group through removeGroup. Success and failure are only logged, so
     * callers get no result.
     */
    public static void disconnect(Context context) {
        L.d("WifiDirectService", "do disconnect operation");
        WifiDirectScanner instance = WifiDirectScanner.getInstance(context);
        WifiP2pManager wifiP2pManager = instance.getWifiP2pManager();
        if (wifiP2pManager == null) {
            L.w("WifiDirectService", "wifi manager is null");
            return;
        }

        WifiP2pManager.Channel channel = instance.getChannel();
        if (channel == null) {
            L.w("WifiDirectService", "channel is null");
            return;
        }

        wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                L.i("WifiDirectService", "disconnect success");
            }

            @Override
            public void onFailure(int reason) {
                L.i("WifiDirectService", "remove group fail:" + reason);
            }
        });
    }

    /**
     * Returns true only while no Wi-Fi Direct link is up and both addresses match under
     * TextUtils.equals, which also treats two nulls as equal. For example, "AA" and "AA" give true
     * while not connected, but the same pair gives false once mWifiDirectConnected is set.
     */
    public static boolean isPairing(String macAddress, String address) {
        if (mWifiDirectConnected) {
            return false;
        }
        return TextUtils.equals(address, macAddress);
    }

    /**
     * Writes null under wifi_direct_mac_address, the key that the other helpers below read.
     */
    public static void removeSavedMacAddress(Context context) {
        SpUtil.put(context, "wifi_direct_mac_address", null);
    }

    /**
     * Uses MainApplication's instance instead of a caller's Context, so it can be called without
     * one.
     */
    public static void saveMacAddress(String address) {
        L.d("WifiDirectService", "saveMacAddress: " + address);
        SpUtil.put(MainApplication.getInstance(), "wifi_direct_mac_address", address);
    }

    public static String getSavedMacAddress() {
        return SpUtil.getString(MainApplication.getInstance(), "wifi_direct_mac_address", null);
    }

    /**
     * Counts both a missing value and an empty string as no saved address.
     */
    public static boolean hasSavedMacAddress(Context context) {
        return !TextUtils.isEmpty(SpUtil.getString(context, "wifi_direct_mac_address", null));
    }

    /**
     * Turns a status code into a log label. Any value outside the five listed cases gets the
     * fallback label.
     */
    public static String formatStatus(int status) {
        switch (status) {
            case 0:
                return "CONNECTED";

            case WifiP2pDevice.INVITED:
                return "INVITED";

            case WifiP2pDevice.FAILED:
                return "FAILED";

            case 3:
                return "AVAILABLE";

            case WifiP2pDevice.UNAVAILABLE:
                return "UNAVAILABLE";
        }
        return "UNKONWN";
    }
}
