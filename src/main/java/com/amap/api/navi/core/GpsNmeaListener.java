/*
 * Forwards each legacy GpsStatus NMEA sentence and its timestamp to the callback currently set on
 * the given InternalLocator, and drops the sentence when no callback is set.
 */
package com.amap.api.navi.core;

import android.location.GpsStatus;

/**
 * 监听GPS的NMEA信息
 */
final class GpsNmeaListener implements GpsStatus.NmeaListener {
    final InternalLocator locator;
    public GpsNmeaListener(InternalLocator locator) {
        this.locator = locator;

    }

    @Override
    public final void onNmeaReceived(long timeAsMillis, String message) {
        if (InternalLocator.getListener(this.locator) != null) {
            InternalLocator.getListener(this.locator).a(timeAsMillis, message);
        }
    }
}
