package net.fennora.sytaren.speech.txz.tmp;

import android.content.res.Configuration;

/**
 * Application events the TXZ engine follows.
 */
public interface ITmpApplicationAdapter {
    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();
}
