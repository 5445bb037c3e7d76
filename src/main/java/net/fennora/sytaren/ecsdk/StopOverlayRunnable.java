/*
 * Stops the overlay at the given level through FennoRaRVHelper, but only when
 * ScreenBrightnessUtils reports the screen as neither off nor locked.
 */
package net.fennora.sytaren.ecsdk;

import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class StopOverlayRunnable implements Runnable{

    public boolean running = false;
    public final int level;

    public StopOverlayRunnable(int level) {
        this.level = level;
    }

    @Override
    public void run() {
        // A call made while running is set returns without doing anything. The finally block
        // clears the flag even if the stop call throws.
        if (running) {
            return;
        }
        running = true;
        try {
            boolean isOff = ScreenBrightnessUtils.isScreenOffOrLocked();
            L.d("StopOverlayRunnable", "StopOverlayRunnable run() screenOffOrLocked: " + isOff + " level: " + level);
            if (!isOff) {
                FennoRaRVHelper.getInstance().stopOverLay(level);
            }
        } finally {
            running = false;
        }
    }
}
