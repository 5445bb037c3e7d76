// Stand-in for the AliRTC SDK (com.alivc.rtc.log), not served here: its log, written to Android's log.
package com.alivc.rtc.log;

import android.util.Log;

public class RtcLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
