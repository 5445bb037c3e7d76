package net.fennora.sytaren.common.utils;

import android.os.SystemClock;
import android.view.View;

import net.fennora.sytaren.bridge.ActivityBridge;

public class DebugUtils {

  public static void openDebugLayer(View v) {
    if (v == null) {
      return;
    }
    v.setOnClickListener(new View.OnClickListener() {
      // Holds the last 10 click times, oldest first, newest at index 9.
      public long[] clickTimestamps = new long[10];

      @Override
      public void onClick(View v) {
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

        // Index 6 is the fourth most recent click, so four clicks within 3000 ms open the debug
        // layer. The reset makes the next trigger need four new clicks.
        long intervalTime = SystemClock.uptimeMillis() - clickTimestamps[6];
        if (intervalTime <= 3000) {
          clickTimestamps = new long[10];
          ActivityBridge.getImpl().addDebugFragment();
        }
      }
    });
  }
}
