/*
 * Wraps the PendingIntent factory methods so that each created PendingIntent carries
 * FLAG_IMMUTABLE. The three-argument overloads pass flags 0, and every path goes through
 * checkFlags before reaching PendingIntent.
 */
package net.fennora.sytaren.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PendingIntentUtil {
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent) {
        // Flags 0 end up as FLAG_IMMUTABLE alone after checkFlags.
        return PendingIntentUtil.getBroadcast(context, requestCode, intent, 0);
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent) {
        return PendingIntentUtil.getActivity(context, requestCode, intent, 0);
    }

    public static PendingIntent getService(Context context, int requestCode, Intent intent) {
        return PendingIntentUtil.getService(context, requestCode, intent, 0);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntentUtil.checkFlags(flags));
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntentUtil.checkFlags(flags));
    }

    public static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getService(context, requestCode, intent, PendingIntentUtil.checkFlags(flags));
    }

    /**
     * Adds the immutable bit to any flags given; for example FLAG_UPDATE_CURRENT 0x8000000 becomes
     * 0xC000000, and 0 becomes 0x4000000.
     */
    public static int checkFlags(int flags) {
        if (flags == 0) {
            return 0x4000000; //PendingIntent.FLAG_IMMUTABLE
        } else {
            return flags | 0x4000000;
        }
    }
}
