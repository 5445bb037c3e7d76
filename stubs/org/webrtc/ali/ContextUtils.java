// Stand-in for AliRTC's WebRTC build (org.webrtc.ali), not served here: holds the application context the
// engine is initialised with, for classes the native side creates.
package org.webrtc.ali;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
