/*
 * Receives the one-shot LBS fix from init and passes the first fix with both coordinates above
 * zero to ThemeManager.
 */
package net.fennora.sytaren;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.theme.ThemeManager;

class PreInitThemeLocationListener extends LocationProviderProxy.ILocationListener {
    public PreInitThemeLocationListener() {}

    @Override
    public void onLbsLocationProvider(@NonNull LocationInfo location) {
        double lat = location.latitude;
        double lng = location.longitude;
        // Fixes at zero or below are ignored and the listener stays registered; the first passing
        // fix removes it before the theme is set.
        if (lat > 0 && lng > 0) {
            LocationProviderProxy.get().removeLbsLocationProviderListener(this);
            ThemeManager.get().setThemeLocation(lat, lng);
        }
    }
}
