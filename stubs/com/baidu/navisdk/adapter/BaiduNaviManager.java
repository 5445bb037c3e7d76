// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BaiduNaviManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

/**
 * The engine is never initialised: init answers, on the main thread, with a failed licence check
 * (status != 0) and initFailed, and loadAuth answers onError. No licence is ever reported valid.
 */
final class BaiduNaviManager implements IBaiduNaviManager {
    static final int ERROR_NO_ENGINE = -1;
    static final String NO_ENGINE = "no navigation engine (stand-in): licence not verified";

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean outLog;
    private boolean locationMonitor;
    private boolean gpsNeverClose;

    @Override
    public boolean isInited() {
        return false;
    }

    @Override
    public void init(Context context, BNaviInitConfig config) {
        INaviInitListener listener = config != null ? config.getNaviInitListener() : null;
        if (listener == null) {
            return;
        }
        main.post(() -> {
            listener.initStart();
            listener.onAuthResult(ERROR_NO_ENGINE, NO_ENGINE);
            listener.initFailed(ERROR_NO_ENGINE);
        });
    }

    @Override
    public void loadAuth(String appSN, String appKey, boolean online, IBNLicenseListener listener) {
        if (listener != null) {
            main.post(() -> listener.onError(ERROR_NO_ENGINE, NO_ENGINE));
        }
    }

    @Override
    public void enableOutLog(boolean enable) {
        outLog = enable;
    }

    @Override
    public void startLocationMonitor() {
        locationMonitor = true;
    }

    @Override
    public void setGpsNeverClose(boolean neverClose) {
        gpsNeverClose = neverClose;
    }

    /** No engine, so no engine user id. */
    @Override
    public String getCUID() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return "stand-in";
    }
}
