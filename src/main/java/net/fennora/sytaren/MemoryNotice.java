/*
 * Shows a low-memory toast for three trim levels, appending the memory currently available in MB,
 * and only when the caller passes show as true.
 */
package net.fennora.sytaren;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;

public class MemoryNotice {
    // Available memory in MB
    public static long getMemOnly(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mInfo);
        }
        // Shifting right by 20 divides bytes by 1048576, e.g. 3221225472 bytes gives 3072. If the
        // ActivityManager is null, availMem keeps its default and the result is 0.
        return mInfo.availMem >> 20;
    }

    public static void showToast(Context context, boolean show, int level) {
        if (!show) {
            return;
        }

        // Each of the three handled levels picks its own message string; any other level shows
        // nothing.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                CToast.show(context.getString(R.string.memory_low) + " mem:" + getMemOnly(context) + "M");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                CToast.show(context.getString(R.string.memory_low_2) + " mem:" + getMemOnly(context) + "M");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                CToast.show(context.getString(R.string.memory_low_3) + " mem:" + getMemOnly(context) + "M");
                break;
        }
    }
}
