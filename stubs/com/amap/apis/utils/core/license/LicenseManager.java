// Stand-in for the AMap licence module (com.amap.apis.utils.core.license) of the AMap build the code was
// written for, not served here. The licence server cannot be reached from the stand-in: every licence
// request is refused (never code 1, which means granted).
package com.amap.apis.utils.core.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseManager {

    /** Answer to every request: the licence service is not available. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static LicenseManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized LicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    public void setupLicense(String licenseId, String deviceId, String phoneId, LicenseListener listener) {
        main.post(() -> listener.onLicenseAuthResult(ERROR_SERVICE_UNAVAILABLE,
                "AMap licence service not available"));
    }
}
