/*
 * Opens the debug page once five taps land within three seconds, keeping the last ten tap times in
 * a sliding array.
 */
package net.fennora.sytaren.view;

import android.os.SystemClock;
import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;

class DebugTapListener extends OnSingleClickListener {
    public long[] tapTimes = new long[10];

    public DebugTapListener() {
        super(0);
    }

    @Override
    public void onSingleClick(View view) {
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        // Index 5 holds the fourth tap before the newest, so indices 5 to 9 are five taps;
        // clearing the array afterwards keeps the very next tap from firing again.
        if (SystemClock.uptimeMillis() - tapTimes[5] <= 3000) {
            tapTimes = new long[10];
            EcManager.getManager().startDebugPage();
        }
    }
}
