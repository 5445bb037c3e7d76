// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNRouteGuideManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

public interface IBNRouteGuideManager {
    View onCreate(Activity activity, BNGuideConfig config);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isQuit);

    void onConfigurationChanged(Configuration configuration);

    void setNaviListener(IBNaviListener listener);

    void removeNaviListener(IBNaviListener listener);

    void setNaviViewListener(IBNaviViewListener listener);

    void stopNavi();

    void fullView(boolean show);

    void reCalcRouteWithPrefer(int preference);

    void changeRouteByMainSideBridge(int type, Bundle extInfo);

    int getMainSideBridgeType();
}
