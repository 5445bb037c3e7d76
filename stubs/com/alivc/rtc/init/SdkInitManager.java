// Stand-in for the AliRTC SDK (com.alivc.rtc.init), not served here: loads the engine. The engine's native
// library is not present, so it never becomes initialised.
package com.alivc.rtc.init;

import android.content.Context;
import android.util.Log;

public class SdkInitManager {
    public static volatile boolean initialized = false;

    public static void init(Context context, String extras) {
        Log.w("SdkInitManager", "AliRTC engine not available");
    }
}
