/*
 * Collects the device's usable IPv4 addresses, each with its dotted subnet mask, as ClientNetInfo
 * entries. getIfConfigs walks every network interface and each of its addresses. It keeps
 * non-loopback, non-wildcard IPv4 addresses on interfaces whose display names pass a blacklist of
 * name patterns, and turns each prefix length into a mask string. The two string helpers do the
 * case-insensitive name checks.
 */
package net.fennora.sytaren.hud.protocol.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.hud.protocol.bean.EC_BTP_P2C_EXTEND_CLIENT_INFO.ClientNetInfo;

public class IpUtils {


    /**
     * A null target yields false. When ignoreCase is set, both strings are upper-cased with the
     * default locale before comparing, so str must be non-null.
     */
    public static boolean startsWith(String target, String str, boolean ignoreCase) {
        if (target == null) return false;
        if (ignoreCase) {
            target = target.toUpperCase(Locale.getDefault());
            str = str.toUpperCase(Locale.getDefault());

        }
        return target.startsWith(str);
    }

    /**
     * Same null and case rules as startsWith, but matches str anywhere in target.
     */
    public static boolean contains(String target, String str, boolean ignoreCase) {
        if (target == null) return false;
        if (ignoreCase) {
            target = target.toUpperCase(Locale.getDefault());
            str = str.toUpperCase(Locale.getDefault());

        }
        return target.contains(str);
    }


    public static List<ClientNetInfo> getIfConfigs() {
        List<ClientNetInfo> netInfos = new ArrayList<>();
        ArrayList<NetworkInterface> networkInterfaces;
        try {
            // If enumeration throws SocketException, the list is left empty and the method returns
            // an empty result rather than failing.
            networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (SocketException e) {
            e.printStackTrace();
            networkInterfaces = new ArrayList<>();
        }

        for (NetworkInterface networkInterface : networkInterfaces) {

            String name = networkInterface.getDisplayName();

            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {

                InetAddress address = interfaceAddress.getAddress();

                // Loopback, wildcard and IPv6 addresses are only logged at verbose level.
                // Addresses dropped by the name check below are skipped without any log line.
                if (!address.isLoopbackAddress() && !address.isAnyLocalAddress() && address instanceof Inet4Address) {
                    // Names are matched ignoring case, so names such as "Lo0" or "USB1" are
                    // excluded too. "rmnet" is matched anywhere in the name; every other pattern
                    // only as a prefix.
                    if (!startsWith(name, "oem", true) &&
                            !startsWith(name, "nm_", true) &&
                            !startsWith(name, "tun", true) &&
                            !startsWith(name, "qcom_", true) &&
                            !startsWith(name, "dummy", true) &&
                            !startsWith(name, "lo", true) &&
                            !startsWith(name, "ifb", true) &&
                            !startsWith(name, "sit", true) &&
                            !startsWith(name, "usb", true) &&
                            !startsWith(name, "tunl", true) &&
                            !startsWith(name, "bond", true) &&
                            !startsWith(name, "ccmni", true) &&
                            !contains(name, "rmnet", true)
                    ) {
                        HudProtocolLogger.d( "network name: "+ name + " address: " + address  + " --- valid");
                        ClientNetInfo clientNetInfo = new ClientNetInfo();
                        clientNetInfo.setAddressIpV4(address.getHostAddress());

                        // Shifting all ones left by (32 - prefix) leaves prefix leading one bits;
                        // for example, prefix 24 gives 0xFFFFFF00.
                        int maks = 0xffffffff << (32 - interfaceAddress.getNetworkPrefixLength());

                        byte mask0 = ((byte) ((maks & 0xff000000) >> 24));
                        byte mask1 = ((byte) ((maks & 0x00ff0000) >> 16));
                        byte mask2 = ((byte) ((maks & 0x0000ff00) >> 8));
                        byte mask3 = ((byte) (maks & 0x000000ff));
                        String sMask = (mask0 & 0xff) + "." +
                                (mask1 & 0xff) + "." +
                                (mask2 & 0xff) + "." +
                                (mask3 & 0xff);

                        clientNetInfo.setMask(sMask);

                        netInfos.add(clientNetInfo);


                    }
                } else {
                    HudProtocolLogger.v( "network name: "+ name + " address: " + address);
                }
            }
        }

        return netInfos;
    }

}
