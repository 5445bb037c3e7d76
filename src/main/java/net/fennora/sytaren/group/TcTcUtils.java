/*
 * Checks once, when the class loads, whether the TRTC SDK class com.tencent.trtc.TRTCCloud can be
 * found, and exposes that answer through a lazily created singleton. The probe loads the class by
 * name but never creates an instance.
 */
package net.fennora.sytaren.group;

import android.util.Log;

public class TcTcUtils {
    private static TcTcUtils instance;
    /**
     * Written only by the static initializer, so the answer stays the same for the life of the
     * process.
     */
    private static boolean trtcSupported = false;


    static {
        try {
            Log.e("TcTcUtils", "support TRTCCloud");
            // Throws ClassNotFoundException when the SDK is absent, which sends control to the
            // catch and leaves the flag false.
            Class.forName("com.tencent.trtc.TRTCCloud");
            trtcSupported = true;
        } catch (ClassNotFoundException e) {
            Log.e("TcTcUtils", "not support navi must implement amap in build.gradle");
            trtcSupported = false;
        }
    }

    public static TcTcUtils getInstance() {
        if (instance == null) {
            synchronized (TcTcUtils.class) {
                if (instance == null) {
                    instance = new TcTcUtils();
                }
            }
        }
        return instance;
    }

    // true when the TRTC SDK class is missing
    public boolean hasTrTcPackage() {
        return !trtcSupported;
    }

}
