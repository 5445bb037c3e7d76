/*
 * Static helpers that check whether both fine and coarse location are granted and whether device
 * location is switched on, and that open the system location settings screen. Below Android M both
 * checks answer true without asking the system.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class LocationUtils {

    public final static boolean isMarshmallowOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static final String[] LOCATION_PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Returns false as soon as either permission in LOCATION_PERMISSION is missing, so it is true
     * only when both are held. Before M there are no runtime permissions, so it returns true.
     */
    public static boolean hasLocationPermission(@NonNull Context context) {
        if (isMarshmallowOrAbove) {
            for (String permission : LOCATION_PERMISSION) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * From P the single system location switch decides. On M through O it counts as enabled if
     * either the GPS or the network provider is on. It reports true when no LocationManager is
     * returned or when running below M.
     */
    public static boolean isLocationEnabled(@NonNull Context context) {
        if (isMarshmallowOrAbove) {
            LocationManager locationManager = context.getSystemService(LocationManager.class);
            if (locationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return locationManager.isLocationEnabled();
                }
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }
        return true;
    }

    /**
     * Opens the system location-source settings screen from the given context, with no result
     * expected.
     */
    public static void toLocationSettings(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
