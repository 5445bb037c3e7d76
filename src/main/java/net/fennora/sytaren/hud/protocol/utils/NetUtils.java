package net.fennora.sytaren.hud.protocol.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public class NetUtils {

    /**
     * True when the active network is available and the system has validated it. If its
     * capabilities are unknown, the network still counts as open.
     */
    @SuppressLint("MissingPermission")
    public static boolean isOpenNetWork(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities( cm.getActiveNetwork() );
                if ( networkCapabilities != null ) {
                    return networkCapabilities.hasCapability( NetworkCapabilities.NET_CAPABILITY_VALIDATED );
                }
                return true;

            } else {
                return false;
            }
        }
        return false;
    }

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

}
