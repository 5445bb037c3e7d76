// Stand-in for AliRTC's WebRTC build (org.webrtc.utils), not served here: its log, written to Android's log.
package org.webrtc.utils;

import android.util.Log;

public class AlivcLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
