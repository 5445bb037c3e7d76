/*
 * Static helpers that ask Android system services about connectivity and location, plus a scan of
 * local network interfaces for an address. The connectivity checks all look at the active network
 * but differ in strictness: isOpenNetWorkByTry needs only an available network, isNetworkConnected
 * a connected one, and isOpenNetWork also asks whether the system validated it. getConnectionType
 * maps the active network's transport to a small integer code, which isMobileNetwork compares with
 * 1. No state is kept between calls, and a missing system service makes these checks report false
 * or 0.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetUtils {

    /**
     * True when the active network is available and the system has validated it. If its
     * capabilities are unknown, the network still counts as open.
     */
    @SuppressLint("MissingPermission")
    public static boolean isOpenNetWork(@NonNull Context context) {
        // The calls below need ACCESS_NETWORK_STATE at runtime; the annotation only silences the
        // lint check, so the manifest must still declare it.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities( cm.getActiveNetwork() );
                if ( networkCapabilities != null ) {
                    // A network that is available but not yet validated, such as Wi-Fi behind a
                    // captive portal, makes this return false.
                    return networkCapabilities.hasCapability( NetworkCapabilities.NET_CAPABILITY_VALIDATED );
                }
                return true;

            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns 2 for Wi-Fi, 1 for cellular, 3 for VPN, and 0 for any other transport, missing
     * capabilities or a missing service. The checks run in that order, so a network reporting both
     * Wi-Fi and VPN transports gives 2, not 3.
     */
    @SuppressLint("MissingPermission")
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 2;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 1;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return 3;
                } else {
                    return 0;
                }
            }
            else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * True when the active network is available, validated or not. Used where a request is simply
     * tried and its own failure handled.
     */
    @SuppressLint("MissingPermission")
    public static boolean isOpenNetWorkByTry(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // isAvailable can hold while a connection is still being set up, so this accepts more
            // states than isNetworkConnected.
            return info != null && info.isAvailable();
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * True when the active network is a cellular one (getConnectionType 1).
     */
    public static boolean isMobileNetwork(@NonNull Context context) {
        return getConnectionType(context) == 1;
    }

    /**
     * True when the GPS provider is switched on.
     */
    public static boolean isOpenGPS(@NonNull Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when the system location switch is on.
     */
    public static boolean isLocationEnabled(@NonNull Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // LocationUtils reads the location switch itself; the null check here only makes a missing
        // location service report false.
        return lm != null && LocationUtils.isLocationEnabled(context);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null when there is none.
     */
    public static String getIpAddress(@NonNull Context context) throws SocketException {
        // getNetworkInterfaces returns null when the device has no interfaces, which is why there
        // is a null test. It and isUp can throw SocketException, which goes to the caller.
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                // IPv6 addresses are passed over. The first IPv4 address in enumeration order
                // wins, so with Wi-Fi and cellular both up, that order decides the result.
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    return address.getHostAddress();
                }
            }
        }
        return null;
    }

}
