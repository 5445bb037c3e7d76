// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's callers: turns the
// player's debug logging on or off.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static boolean enabled;

    public static void disable() {
        enabled = false;
    }

    public static void printfLog(String message) {
        if (enabled) {
            Log.i("GSYVideoPlayer", message);
        }
    }
}
