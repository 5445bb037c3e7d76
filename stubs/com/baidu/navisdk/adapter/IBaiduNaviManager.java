// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBaiduNaviManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

public interface IBaiduNaviManager {
    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }

    boolean isInited();

    void init(Context context, BNaviInitConfig config);

    void loadAuth(String appSN, String appKey, boolean online, IBNLicenseListener listener);

    void enableOutLog(boolean enable);

    void startLocationMonitor();

    void setGpsNeverClose(boolean neverClose);

    String getCUID();

    String getSDKVersion();
}
