// Stand-in for AliRTC's WebRTC build (org.webrtc.ali.Logging), not served here: its log, written to
// Android's log.
package org.webrtc.ali;

import android.util.Log;

public class Logging {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
