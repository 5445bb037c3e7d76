/*
 * Wraps an optional HardwareEarbackDelegate in a process-wide singleton. Callers can query
 * support, init, enable, set the volume and destroy hardware earback without checking for a
 * delegate themselves. getInstance builds the one instance on first use, logging the device brand,
 * and returns that same object on every later call. Each public method calls the delegate only
 * when one is present, catches and logs any exception, and otherwise returns -1 from the int
 * methods and false from the support check.
 */
package org.webrtc.ali.voiceengine.earback;

import android.content.Context;
import android.os.Build;

import org.webrtc.utils.AlivcLog;

public class HardwareEarbackManager {
    private final String tag = "HardwareEarbackManager";
    private static HardwareEarbackManager instance;
    private HardwareEarbackDelegate delegate = null;

    private HardwareEarbackManager(Context context) {
        // Trimmed and lowercased so the substring checks below match regardless of letter case or
        // padding in Build.BRAND.
        String brand = Build.BRAND.trim().toLowerCase();
        AlivcLog.i(tag, "HardwareEarbackManager, brand: " + brand);
        // The brand is only checked; no delegate is created for any brand.
        if (!brand.contains("vivo") && !brand.contains("oppo") && !brand.contains("xiaomi") && !brand.contains("huawei")) {
            brand.contains("honor");
        }
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. Only the first
     * caller's Context reaches the constructor; later Contexts are ignored.
     */
    public static HardwareEarbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HardwareEarbackManager.class) {
                if (instance == null) {
                    instance = new HardwareEarbackManager(context);
                }
            }
        }
        return instance;
    }

    public int setHardwareEarbackVolume(int volume) {
        AlivcLog.i(tag, "HardwareEarbackManager, setHardwareEarbackVolume");
        try {
            if (delegate != null) {
                return delegate.setVolume(volume);
            }
        } catch (Exception e) {
            AlivcLog.e(tag, "HardwareEarbackManager, setHardwareEarbackVolume error: " + e.getMessage());
        }
        // Both a missing delegate and a thrown exception end here, so a caller sees -1 in either
        // case and cannot tell them apart.
        return -1;
    }
    public int enableHardwareEarback(boolean enabled) {
        AlivcLog.i(tag, "HardwareEarbackManager, enableHardwareEarback");
        try {
            if (delegate != null) {
                return delegate.enable(enabled);
            }
        } catch (Exception e) {
            AlivcLog.e(tag, "HardwareEarbackManager, enableHardwareEarback error: " + e.getMessage());
        }
        return -1;
    }

    public void destroy() {
        AlivcLog.i(tag, "HardwareEarbackManager, destroy");
        try {
            if (delegate != null) {
                delegate.destroy();
            }
        } catch (Exception e) {
            AlivcLog.e(tag, "HardwareEarbackManager, destroy error: " + e.getMessage());
        }
    }

    public void init() {
        AlivcLog.i(tag, "HardwareEarbackManager, init ");
        try {
            if (delegate != null) {
                delegate.init();
            }
        } catch (Exception e) {
            AlivcLog.e(tag, "HardwareEarbackManager, init error: " + e.getMessage());
        }
    }

    public boolean isHardwareEarbackSupported() {
        AlivcLog.i(tag, "HardwareEarbackManager, isHardwareEarbackSupported");
        try {
            if (delegate != null) {
                return delegate.isSupported();
            }
        } catch (Exception e) {
            AlivcLog.e(tag, "HardwareEarbackManager, isHardwareEarbackSupported error: " + e.getMessage());
        }
        // False stands both for no delegate and for a failed delegate query.
        return false;
    }

}
